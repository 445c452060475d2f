package app.media;

/**
 * One media segment of a playlist: where it is, its initialization segment, timing, encryption
 * (drmData, keyUri, iv), byte range (offset, length) and whether it is a gap.
 */
public class PlaylistSegmentBase {
    public final String uri;
    public final PlaylistSegment segment;
    public final long duration;
    public final int sequence;
    public final long startTime;
    public final DrmData drmData;
    public final String keyUri;
    public final String iv;
    public final long offset;
    public final long length;
    public final boolean gap;

    public PlaylistSegmentBase(String uri, PlaylistSegment segment, long duration, int sequence, long startTime, DrmData drmData, String keyUri, String iv, long offset, long length, boolean gap) {
        this.uri = uri;
        this.segment = segment;
        this.duration = duration;
        this.sequence = sequence;
        this.startTime = startTime;
        this.drmData = drmData;
        this.keyUri = keyUri;
        this.iv = iv;
        this.offset = offset;
        this.length = length;
        this.gap = gap;
    }
}
