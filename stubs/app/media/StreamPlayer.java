// Stands in for the media engine (the renderer): opens the stream URL for real with
// HttpURLConnection on a background thread and reports what happened to its listener on the main
// thread: buffering, ready once bytes arrive, first frame, ended once the bytes read have been
// played out at a nominal rate, onPlayerError on errors (HTTP status >= 400:
// ERROR_CODE_IO_BAD_HTTP_STATUS with an InvalidResponseCodeException cause; connection failure:
// ERROR_CODE_IO_NETWORK_CONNECTION_FAILED). Nothing is decoded or drawn.
package app.media;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

public final class StreamPlayer {
    /** Bytes a second the stand-in plays out; decides when the end of a stream is reported. */
    public static final int PLAY_RATE = 16 * 1024;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Player.Listener listener;
    private int state = Player.STATE_IDLE;
    private volatile boolean released;
    private volatile HttpURLConnection connection;

    public void setListener(Player.Listener listener) {
        this.listener = listener;
    }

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
        state = Player.STATE_IDLE;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    private void load(String url) {
        report(Player.STATE_BUFFERING, null, 0);
        long total = 0;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            connection = c;
            c.setConnectTimeout(10_000);
            c.setReadTimeout(10_000);
            int status = c.getResponseCode();
            if (status >= 400) {
                c.disconnect();
                HttpDataSource.InvalidResponseCodeException cause = new HttpDataSource.InvalidResponseCodeException(
                        status, c.getResponseMessage(), null, Collections.emptyMap(), new DataSpec(Uri.parse(url)), new byte[0]);
                report(Player.STATE_IDLE, new PlaybackException(cause.getMessage(), cause, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS), 0);
                return;
            }
            InputStream in = c.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!released && (n = in.read(buf)) != -1) {
                if (total == 0 && n > 0) report(Player.STATE_READY, null, 0);
                total += n;
            }
            in.close();
        } catch (IOException e) {
            if (!released) report(Player.STATE_IDLE, new PlaybackException(e.toString(), e, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED), 0);
            return;
        }
        report(Player.STATE_ENDED, null, total * 1000 / PLAY_RATE);
    }

    /** Posts a state change (ready also reports the first frame) or, with an error, onPlayerError. */
    private void report(final int newState, final PlaybackException error, long delayMs) {
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) return;
                state = newState;
                if (error != null) {
                    listener.onPlayerError(error);
                    return;
                }
                listener.onPlaybackStateChanged(newState);
                if (newState == Player.STATE_READY) listener.onRenderedFirstFrame();
            }
        }, delayMs);
    }
}
