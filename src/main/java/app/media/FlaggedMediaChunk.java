/*
 * Playlist segment that adds two flags, keyFrame and discardable, and passes every other argument
 * to PlaylistSegmentBase unchanged.
 */
package app.media;

public final class FlaggedMediaChunk extends PlaylistSegmentBase {
    public final boolean discardable;
    public final boolean keyFrame;

    /**
     * The last two arguments come in the order keyFrame then discardable; swapping them at a call
     * site still compiles.
     */
    public FlaggedMediaChunk(String uri, PlaylistSegment segment, long duration, int sequence, long startTime, DrmData drmData, String keyUri, String iv, long offset, long length, boolean gap, boolean keyFrame, boolean discardable) {
        super(uri, segment, duration, sequence, startTime, drmData, keyUri, iv, offset, length, gap);
        this.keyFrame = keyFrame;
        this.discardable = discardable;
    }
}
