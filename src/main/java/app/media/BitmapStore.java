package app.media;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Bitmaps given back after use, kept for reuse.
 */
public final class BitmapStore {
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public synchronized void put(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }
}
