/*
 * Draws an animation's current frame as a plain Drawable. The frame loader sits in a State holder,
 * and alpha and colour filter changes are kept in the single Paint used for every draw.
 */
package app.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * An animated image's drawable; it draws the frame loader's current (first) frame over its bounds.
 */
public final class GifFrameDrawable extends Drawable {
    public final State state;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GifFrameDrawable(FrameSequenceLoader frameLoader) {
        this.state = new State(frameLoader);
    }

    @Override
    public void draw(Canvas canvas) {
        // A null source rectangle draws the whole bitmap scaled to the bounds; the filter flag
        // smooths that scaling.
        canvas.drawBitmap(((FrameSequenceLoader) state.frameLoader).firstFrame, null, getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reports TRANSPARENT whatever pixels the frame holds.
        return PixelFormat.TRANSPARENT;
    }

    public static final class State {
        public final Object frameLoader;

        public State(Object frameLoader) {
            this.frameLoader = frameLoader;
        }
    }
}
