package app.media;

import com.draravex.exo.PlayerActivity;

/**
 * The player's retry budget check (TaskRunnable 16). windowStart is when the current one-minute
 * budget window began.
 */
public final class RetryMonitor {
    public final PlayerActivity activity;
    public long windowStart;

    public RetryMonitor(PlayerActivity activity, long windowStart) {
        this.activity = activity;
        this.windowStart = windowStart;
    }
}
