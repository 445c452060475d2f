package app.media;

import com.draravex.exo.PlayerActivity;

/** A stream lookup in the catalog for the player's current channel (TaskRunnable 15). */
public final class StreamLookupJob {
    public final PlayerActivity activity;

    public StreamLookupJob(PlayerActivity activity) {
        this.activity = activity;
    }
}
