package app.media;

import android.graphics.Bitmap;

/**
 * A bitmap resource; recycle() gives the bitmap back to its store for reuse.
 */
public final class BitmapHandle implements ResourceHandle {
    public final Bitmap bitmap;
    public final BitmapStore store;

    public BitmapHandle(Bitmap bitmap, BitmapStore store) {
        this.bitmap = bitmap;
        this.store = store;
    }

    @Override
    public final Object get() {
        return bitmap;
    }

    public final void recycle() {
        store.put(bitmap);
    }
}
