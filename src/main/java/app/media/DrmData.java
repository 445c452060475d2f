package app.media;

/** The DRM initialization data of an encrypted segment. */
public final class DrmData {
}
