package app.media;

/** A selection forced on one track group. */
public final class TrackOverride {
    public final TrackGroupKey group;

    public TrackOverride(TrackGroupKey group) {
        this.group = group;
    }
}
