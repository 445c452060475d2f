package app.media;

/** An ID3 frame; id is its four-letter frame id. */
public abstract class Id3Frame implements MetadataEntry {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }
}
