package app.media;

/**
 * Base of MapUtils; it adds no members of its own.
 */
public abstract class MapHelpers {
}
