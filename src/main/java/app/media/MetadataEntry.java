package app.media;

/** One item of Metadata. */
public interface MetadataEntry {
}
