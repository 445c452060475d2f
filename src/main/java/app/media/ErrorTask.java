package app.media;

import com.draravex.exo.PlayerActivity;

/**
 * The player's answer to a playback error, run after PlayerEventListener.J returns. Variant 0 is
 * a stream that fell behind the live window (1002): it is reloaded at the live edge with no retry
 * spent. Variant 1 is any other error: it goes through the retry budget (TaskRunnable 16). An error
 * from a load that has since been replaced is dropped.
 */
public final class ErrorTask implements Runnable {
    public final PlayerEventListener listener;
    public final int variant;

    public ErrorTask(PlayerEventListener listener, int variant) {
        this.listener = listener;
        this.variant = variant;
    }

    @Override
    public void run() {
        PlayerActivity a = listener.activity;
        if (listener.itemId != a.loadToken || !a.isPlaybackActive()) return;
        switch (variant) {
            case 0: {
                a.behindLive = false;
                a.showStatus("Rejoining live\u2026");
                a.startStream(a.currentUrl);
                return;
            }
            default: {
                a.handler.post(new TaskRunnable(16, a.retryMonitor));
                return;
            }
        }
    }
}
