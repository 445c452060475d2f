package app.media;

import android.animation.ValueAnimator;

/**
 * An animator's per-frame update. Kind 1 pulses the splash logo: the animated fraction 0..1 maps
 * to alpha 0.45..1.
 */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public PulseUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 1: {
                SplashView splash = (SplashView) target;
                float fraction = (Float) animation.getAnimatedValue();
                splash.logo.setAlpha(0.45f + 0.55f * fraction);
                return;
            }
        }
    }
}
