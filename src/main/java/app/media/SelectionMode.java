package app.media;

/** How tracks are picked; DEFAULT is the track selector's own choice. */
public enum SelectionMode {
    DEFAULT
}
