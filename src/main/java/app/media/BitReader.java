package app.media;

/** Reads data[0, limit) bit by bit, most significant bit first. */
public final class BitReader {
    public final byte[] data;
    public final int limit;
    /** The position in bits. */
    public int position;

    public BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** The next n bits (at most 32) as an unsigned number. */
    public int readBits(int n) {
        int value = 0;
        for (int i = 0; i < n; i++, position++) {
            value = (value << 1) | ((data[position >> 3] >> (7 - (position & 7))) & 1);
        }
        return value;
    }

    public void skipBits(int n) {
        position += n;
    }

    public void skipBytes(int n) {
        position += n * 8;
    }

    /** Reads length bytes into buffer, from its start. */
    public void readBytes(byte[] buffer, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) readBits(8);
        }
    }

    /** The byte the position is in. */
    public int getBytePosition() {
        return position >> 3;
    }

    public void setPosition(int bitPosition) {
        position = bitPosition;
    }
}
