package app.media;

/** The initialization segment a media segment depends on. */
public final class PlaylistSegment {
}
