package app.media;

import java.nio.charset.StandardCharsets;

/** Reads data[position, limit) field by field. */
public final class ParsableByteArray {
    public final byte[] data;
    public final int limit;
    public int position;

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /**
     * The UTF-8 text up to the next 0 byte or the limit, stepping past the 0; null when nothing
     * is left.
     */
    public String readNullTerminatedString() {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String text = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end < limit ? end + 1 : end;
        return text;
    }

    /** The next 8 bytes, big-endian. */
    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[position++] & 0xFF);
        }
        return value;
    }
}
