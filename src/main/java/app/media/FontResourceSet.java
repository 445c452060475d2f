package app.media;

/**
 * The fonts of one font family resource.
 */
public final class FontResourceSet {
    public final FontResourceEntry[] entries;

    public FontResourceSet(FontResourceEntry[] entries) {
        this.entries = entries;
    }
}
