package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/**
 * Fades a scrollbar's thumb in and out with showHideAnimator (0 hidden .. 1 shown).
 * animationState: 0 hidden, 1 fading in, 2 shown, 3 fading out. TaskRunnable(8) is the hide step.
 */
public final class ScrollbarFader extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0f, 1f);
    public int animationState;
    public final Drawable thumb;

    public ScrollbarFader(Drawable thumb) {
        this.thumb = thumb;
        showHideAnimator.addUpdateListener(this);
        showHideAnimator.addListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        thumb.setAlpha((int) (255 * (Float) animation.getAnimatedValue()));
    }

    /** A fade that ends leaves the bar hidden at 0 and shown otherwise. */
    @Override
    public void onAnimationEnd(Animator animation) {
        animationState = (Float) showHideAnimator.getAnimatedValue() == 0f ? 0 : 2;
    }
}
