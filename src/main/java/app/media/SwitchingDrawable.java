package app.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Shows one drawable at a time; on a switch the new one (current) fades in while the old one
 * (last) fades out, until fadeEnd (uptime ms).
 */
public class SwitchingDrawable extends Drawable {
    public Drawable current;
    public Drawable last;
    public long fadeEnd;
    public int fadeDuration = 200;
    private final Runnable animation = new TaskRunnable(5, this);

    /**
     * Sets both alphas for now. Once the fade is over current is opaque and last is dropped; while
     * it runs, schedule asks for the next step a frame later.
     */
    public void animate(boolean schedule) {
        long now = SystemClock.uptimeMillis();
        boolean running = false;
        if (fadeEnd != 0) {
            if (fadeEnd <= now) {
                if (current != null) current.setAlpha(255);
                last = null;
                fadeEnd = 0;
            } else {
                int fadeAlpha = (int) ((fadeEnd - now) * 255 / fadeDuration);
                if (current != null) current.setAlpha(255 - fadeAlpha);
                if (last != null) last.setAlpha(fadeAlpha);
                running = true;
            }
        }
        if (schedule && running) scheduleSelf(animation, now + 1000 / 60);
    }

    @Override
    public void draw(Canvas canvas) {
        if (last != null) last.draw(canvas);
        if (current != null) current.draw(canvas);
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        if (last != null) last.setBounds(bounds);
        if (current != null) current.setBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
