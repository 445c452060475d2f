package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Loads a channel logo on a small pool, then sets it on the main thread. The image keeps the URL
 * it wants in its tag, so a recycled row never shows a logo that arrived late for an earlier
 * channel.
 */
public final class LogoLoader implements Runnable {
    public static final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(2, 2, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Idle threads end, so the pool never keeps the process alive.
        executor.allowCoreThreadTimeOut(true);
    }

    public final String url;
    public final ImageView image;
    /** Null while loading off the main thread; set when posted back to the main thread. */
    public final Bitmap bitmap;

    public LogoLoader(String url, ImageView image, Bitmap bitmap) {
        this.url = url;
        this.image = image;
        this.bitmap = bitmap;
    }

    public static void load(String url, ImageView image) {
        image.setTag(url);
        executor.execute(new LogoLoader(url, image, null));
    }

    public static void clear(ImageView image) {
        image.setTag(null);
        image.setImageDrawable(null);
    }

    @Override
    public void run() {
        if (bitmap != null) {
            if (url.equals(image.getTag())) {
                image.setImageBitmap(bitmap);
            }
            return;
        }
        // A blank or bad URL, a failed download or an undecodable image leaves the logo empty.
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            InputStream stream = connection.getInputStream();
            try {
                Bitmap loaded = BitmapFactory.decodeStream(stream);
                if (loaded != null) {
                    ChannelCatalog.mainHandler.post(new LogoLoader(url, image, loaded));
                }
            } finally {
                stream.close();
            }
        } catch (Exception ignored) {
        }
    }
}
