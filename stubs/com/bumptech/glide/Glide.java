package com.bumptech.glide;

import android.content.Context;

import app.media.BitmapStore;

/**
 * Stand-in for Glide's process-wide instance (Glide is not on the class path, and its bitmap pool
 * is not a public field): one instance per process holding the shared bitmap store.
 */
public final class Glide {
    private static Glide glide;
    public final BitmapStore bitmapPool = new BitmapStore();

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide();
        }
        return glide;
    }
}
