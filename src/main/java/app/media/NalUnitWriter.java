/*
 * Appends byte ranges to a growable buffer while enabled and tracks the end of the written data in
 * position.
 */
package app.media;

import java.util.Arrays;

public final class NalUnitWriter {
    public static final byte[] NAL_START_CODE = {0, 0, 1};
    public boolean enabled;
    public int sizeHint;

    public byte[] buffer;
    public int position;

    public final void write(byte[] data, int offset, int limit) {
        if (!enabled) {
            return;
        }

        int lengthToWrite = limit - offset;
        byte[] buffer = this.buffer;
        int requiredCapacity = position + lengthToWrite;
        // Grows to twice the needed size, e.g. position 10 plus 8 new bytes in a 16-byte buffer
        // gives a 36-byte copy; buffer must be non-null before the first enabled write.
        if (buffer.length < requiredCapacity) {
            buffer = Arrays.copyOf(buffer, requiredCapacity * 2);
        }
        this.buffer = buffer;

        // Copies bytes offset up to limit, excluding limit; limit must not be less than offset.
        System.arraycopy(data, offset, this.buffer, position, lengthToWrite);

        position += lengthToWrite;
    }
}
