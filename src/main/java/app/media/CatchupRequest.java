package app.media;

import com.draravex.exo.PlayerActivity;

/** A catch-up request for channel index (numbered channelNum on screen), TaskRunnable 11. */
public final class CatchupRequest {
    public final PlayerActivity activity;
    public final int index;
    public final long channelNum;

    public CatchupRequest(PlayerActivity activity, int index, long channelNum) {
        this.activity = activity;
        this.index = index;
        this.channelNum = channelNum;
    }
}
