// Stands in for the media engine (the renderer): opens the stream URL for real with
// HttpURLConnection on a background thread and reports what happened to its listener on the main
// thread: x(2) buffering, x(3) ready once bytes arrive, l() first frame, x(4) once the bytes read
// have been played out at a nominal rate, J(lu) on errors (HTTP status >= 400: code 2004 with an
// x20 cause; connection failure: 2001). Nothing is decoded or drawn.
package app.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class StreamPlayer {
    /** Bytes a second the stand-in plays out; decides when the end of a stream is reported. */
    public static final int PLAY_RATE = 16 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ki0 listener;
    private int state = 1;
    private volatile boolean released;
    private volatile HttpURLConnection connection;

    public void setListener(ki0 listener) {
        this.listener = listener;
    }

    /** 1 idle, 2 buffering, 3 ready, 4 ended. */
    public int getPlaybackState() {
        return state;
    }

    /** Starts loading url on a thread of its own. */
    public void play(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load(url);
            }
        }, "StreamPlayer").start();
    }

    /** Stops loading; no callback is made after this. */
    public void release() {
        released = true;
        state = 1;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    private void load(String url) {
        report(2, null, 0);
        long total = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            int status = c.getResponseCode();
            if (status >= 400) {
                c.disconnect();
                report(1, new lu(2004, "Response code: " + status, new x20("Response code: " + status, Uri.parse(url))), 0);
                return;
            }
            InputStream in = c.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!released && (n = in.read(buf)) != -1) {
                if (total == 0 && n > 0) report(3, null, 0);
                total += n;
            }
            in.close();
        } catch (IOException e) {
            if (!released) report(1, new lu(2001, e.toString(), e), 0);
            return;
        }
        report(4, null, total * 1000 / PLAY_RATE);
    }

    /** Posts a state change (ready also reports the first frame) or, with an error, J. */
    private void report(final int newState, final lu error, long delayMs) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) return;
                state = newState;
                if (error != null) {
                    listener.J(error);
                    return;
                }
                listener.x(newState);
                if (newState == 3) listener.l();
            }
        }, delayMs);
    }
}
