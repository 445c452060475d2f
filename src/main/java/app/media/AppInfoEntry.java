package app.media;

/**
 * An application of an application information section: key is its base URL joined with its
 * location, programNumber the control code read before its descriptors.
 */
public final class AppInfoEntry implements MetadataEntry {
    public final String key;
    public final int programNumber;

    public AppInfoEntry(String key, int programNumber) {
        this.key = key;
        this.programNumber = programNumber;
    }
}
