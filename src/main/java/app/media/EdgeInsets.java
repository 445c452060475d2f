/*
 * Holds four fixed pixel insets and converts them to the platform Insets type.
 */
package app.media;

import android.graphics.Insets;

/**
 * Insets on the four edges, in pixels.
 */
public final class EdgeInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * The arguments keep the left, top, right, bottom order of Insets.of.
     */
    public Insets toPlatformInsets() {
        return Insets.of(left, top, right, bottom);
    }
}
