package app.media;

/**
 * An application of an application information section: key is its base URL joined with its
 * location, controlCode the one read before its descriptors.
 */
public final class AppInfoEntry implements MetadataEntry {
    public final String key;
    public final int controlCode;

    public AppInfoEntry(String key, int controlCode) {
        this.key = key;
        this.controlCode = controlCode;
    }
}
