package app.media;

/** Names one track group in selection overrides. */
public final class TrackGroupKey {
    public final int trackType;

    public TrackGroupKey(int trackType) {
        this.trackType = trackType;
    }
}
