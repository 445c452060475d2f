package app.media;

/**
 * The speed ramp of ListAutoScroller: rises from 0 to 0.5 over rampUpDuration after startTime, and
 * after stopTime (when set) goes from 1 - stopValue to 1 over rampDownDuration. Times are
 * AnimationUtils.currentAnimationTimeMillis().
 */
public final class RampScroller {
    public long startTime;
    /** -1 while no stop is asked for. */
    public long stopTime = -1;
    /** When the last scroll step was taken; 0 before the ramp starts. */
    public long deltaTime;
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    /** Pixels per millisecond at full speed; the sign is the direction (positive scrolls down). */
    public float targetVelocity;

    public float valueAt(long currentTime) {
        if (currentTime < startTime) return 0f;
        if (stopTime < 0 || currentTime < stopTime) {
            return 0.5f * clamp((currentTime - startTime) / (float) rampUpDuration);
        }
        return (1 - stopValue) + stopValue * clamp((currentTime - stopTime) / (float) rampDownDuration);
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : Math.min(v, 1f);
    }
}
