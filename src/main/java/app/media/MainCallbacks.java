package app.media;

/** Implemented by the main screen; it declares no members. */
public interface MainCallbacks {
}
