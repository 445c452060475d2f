package app.media;

/** A group of tracks of one type: supported[i] tells whether the device can play track i. */
public final class TrackGroupInfo {
    public final TrackInfo info;
    public final boolean[] supported;

    public TrackGroupInfo(TrackInfo info, boolean[] supported) {
        this.info = info;
        this.supported = supported;
    }
}
