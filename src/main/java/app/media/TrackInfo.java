package app.media;

/** What a track is: its type (audio, video, text, ...). */
public final class TrackInfo {
    public final int type;

    public TrackInfo(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackInfo && ((TrackInfo) obj).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
