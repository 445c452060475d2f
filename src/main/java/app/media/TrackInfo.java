package app.media;

/** What a track is: its type (audio, video, text, ...). */
public final class TrackInfo {
    public final int type;

    public TrackInfo(int type) {
        this.type = type;
    }
}
