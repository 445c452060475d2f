package app.media;

/** The input buffer a metadata sample arrives in; decoders read the sample's bytes from the ByteBuffer passed with it. */
public final class DecoderInputBuffer {
}
