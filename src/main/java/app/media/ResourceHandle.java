package app.media;

/**
 * A loaded resource (a bitmap, a drawable) as the transformations pass it around.
 */
public interface ResourceHandle {
    Object get();
}
