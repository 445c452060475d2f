package app.media;

import android.view.View;

import androidx.media3.common.Player;

import com.draravex.exo.PlayerActivity;

/**
 * One of the player's posted jobs; kind picks it. The activity keeps one instance of each delayed
 * job so that it can be removed before it is posted again.
 */
public final class PlayerActivityTask implements Runnable {
    /** 5 s into playback: the load is settled. */
    public static final int DEFERRED_LOAD = 0;
    /** A minute of playback near the live edge: the retry budget is full again. */
    public static final int NEAR_LIVE = 1;
    /** 15 s of buffering: the stream has stalled. */
    public static final int STALL = 2;
    /** A load that neither played nor failed in time. */
    public static final int WATCHDOG = 3;
    /** 3.5 s on from a load's start or its latest progress: tells the user if it is still not playing. */
    public static final int SLOW_LOAD = 4;
    /** Hides the status toast. */
    public static final int HIDE_STATUS = 5;
    /** The scheduled reconnect of handlePlayerError. */
    public static final int RECONNECT = 6;
    /** The stream is up: the splash goes, and its pulse pauses while it is hidden. */
    public static final int STREAM_UP = 15;

    public final PlayerActivity activity;
    public final int kind;

    public PlayerActivityTask(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case DEFERRED_LOAD:
                activity.loadPending = false;
                return;
            case NEAR_LIVE:
                activity.retryCount = 0;
                return;
            case STALL:
            case WATCHDOG:
                PlayerActivity.handlePlayerError(activity);
                return;
            case SLOW_LOAD:
                if (activity.loadPending && (activity.player == null || activity.player.getPlaybackState() != Player.STATE_READY)) {
                    activity.showStatus("Still loading\u2026 the connection is slow.");
                }
                return;
            case HIDE_STATUS:
                if (activity.statusToast != null) activity.statusToast.setVisibility(View.GONE);
                return;
            case RECONNECT:
                activity.reconnectTask = null;
                activity.loadCurrent();
                return;
            case STREAM_UP:
                activity.splash.setVisibility(View.GONE);
                if (activity.splash.pulseAnimator != null) activity.splash.pulseAnimator.pause();
                return;
        }
    }
}
