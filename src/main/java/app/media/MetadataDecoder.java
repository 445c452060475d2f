package app.media;

import java.nio.ByteBuffer;

/** Turns one metadata sample into Metadata. */
public abstract class MetadataDecoder {
    /**
     * Parses the sample held in block, whose array starts at offset 0 and ends at its limit;
     * null when the sample holds nothing this decoder reads.
     */
    public abstract Metadata parse(DecoderInputBuffer inputBuffer, ByteBuffer block);
}
