/*
 * Decodes a metadata block in one of two formats chosen by kind. Kind 0 reads a table section
 * whose first byte must match the id checked below. It walks the section's entries and their
 * descriptors with a BitReader, pairing a content id string and a station id string with each
 * entry's control code. Kind 1 reads one stream event made of two null-terminated strings, two
 * 64-bit values and the remaining message bytes. Kind 0 returns null when the id differs or when
 * no entry yields both strings.
 */
package app.media;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public final class MetadataParser extends MetadataDecoder {
    public final int kind;

    public MetadataParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final Metadata parse(DecoderInputBuffer inputBuffer, ByteBuffer block) {
        switch (kind) {
            case 0: {
                // get moves the block's position, but the BitReader below reads the backing array
                // from index 0, so its first 12 skipped bits cover this byte plus 4 more bits.
                byte tableId = block.get();
                if (tableId != 116) {
                    return null;
                }
                byte[] data = block.array();
                int limit = block.limit();
                BitReader bit = new BitReader(data, limit);
                bit.skipBits(12);
                // The 12-bit length counts the bytes after the length field, so adding the
                // reader's byte position (3) gives the section's end. Length 50 ends at 53, and
                // the loop stops at 49, before the last 4 bytes.
                int sectionLength = bit.readBits(12) + bit.getBytePosition();
                int sectionDataEnd = sectionLength - 4;
                // Skips fixed header fields up to the section-level info length, that many info
                // bytes, then 16 more bits before the first entry.
                bit.skipBits(44);
                int programInfoLength = bit.readBits(12);
                bit.skipBytes(programInfoLength);
                bit.skipBits(16);

                ArrayList entries = new ArrayList();
                while (bit.getBytePosition() < sectionDataEnd) {
                    // Each entry is 48 skipped bits, an 8-bit control code, 4 skipped bits, and a
                    // 12-bit length for its descriptor loop.
                    bit.skipBits(48);
                    int controlCode = bit.readBits(8);
                    bit.skipBits(4);
                    int programInfoLengthItem = bit.readBits(12);
                    int programInfoEnd = bit.getBytePosition() + programInfoLengthItem;

                    String id = null;
                    String stationId = null;
                    // Each descriptor is an 8-bit type, an 8-bit length and a body. Only two types
                    // are read; the others are passed over by the jump below.
                    while (bit.getBytePosition() < programInfoEnd) {
                        int descType = bit.readBits(8);
                        int descLen = bit.readBits(8);
                        int descEnd = bit.getBytePosition() + descLen;
                        if (descType == 2) {
                            int userType = bit.readBits(16);
                            bit.skipBits(8);
                            if (userType == 3) {
                                // Records here are a length-prefixed ASCII id, then a count of
                                // length-prefixed blocks that are skipped. With several records,
                                // the last id is kept.
                                while (bit.getBytePosition() < descEnd) {
                                    int contentIdLength = bit.readBits(8);
                                    byte[] idBytes = new byte[contentIdLength];
                                    bit.readBytes(idBytes, contentIdLength);
                                    id = new String(idBytes, StandardCharsets.US_ASCII);
                                    int locationLength = bit.readBits(8);
                                    for (int j = 0; j < locationLength; j++) {
                                        int location = bit.readBits(8);
                                        bit.skipBytes(location);
                                    }
                                }
                            }
                        } else if (descType == 21) {
                            byte[] stationIdBytes = new byte[descLen];
                            bit.readBytes(stationIdBytes, descLen);
                            stationId = new String(stationIdBytes, StandardCharsets.US_ASCII);
                        }
                        // Jumps to the descriptor's declared end whatever was parsed, so the
                        // reader stays in step even if the body was only partly read. setPosition
                        // takes bits, hence the * 8.
                        bit.setPosition(descEnd * 8);
                    }
                    // Same resync at the entry level, so the next entry starts exactly after this
                    // entry's declared length.
                    bit.setPosition(programInfoEnd * 8);

                    // Entries that lack either string are dropped. The key joins the two strings
                    // with no separator.
                    if (id != null && stationId != null) {
                        String key = id + stationId;
                        entries.add(new AppInfoEntry(key, controlCode));
                    }
                }
                if (!entries.isEmpty()) {
                    return new Metadata(entries);
                }
                return null;
            }
            default: {
                // Kind 1 always returns exactly one entry and checks no leading id byte.
                MetadataEntry[] entries = new MetadataEntry[1];
                ParsableByteArray data = new ParsableByteArray(block.array(), block.limit());
                entries[0] = readEvent(data);
                return new Metadata(entries);
            }
        }
    }

    /**
     * Reads the fields in order: scheme id, value, two 8-byte values, then every byte from the
     * current position to the limit as the message. The message is copied, so it does not share
     * the parser's array.
     */
    public static StreamEvent readEvent(ParsableByteArray data) {
        String schemeIdUri = data.readNullTerminatedString();
        // getClass throws NullPointerException when the read returned null, so a missing string
        // fails here and not later.
        schemeIdUri.getClass();
        String value = data.readNullTerminatedString();
        value.getClass();
        // Read as signed longs and passed on unchanged, despite the unsigned names.
        long presentationTimeOffsetUnsigned = data.readLong();
        long eventDurationUnsigned = data.readLong();
        byte[] messageData = Arrays.copyOfRange(data.data, data.position, data.limit);
        return new StreamEvent(
                schemeIdUri,
                value,
                presentationTimeOffsetUnsigned,
                eventDurationUnsigned,
                messageData
        );
    }
}
