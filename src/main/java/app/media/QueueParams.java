package app.media;

import android.media.MediaCodec;

/** One input buffer to queue: codec index, size, time, flags and, for secure input, its crypto info. */
public final class QueueParams {
    public int index;
    public int size;
    public long timeUs;
    public int flags;
    public MediaCodec.CryptoInfo cryptoInfo;
}
