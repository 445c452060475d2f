package app.media;

import android.media.MediaCodec;
import android.os.ConditionVariable;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Codec input queued from a handler thread (MultiHandler2 role 1). A failure there is kept in
 * pendingError; condition opens when the thread reaches a flush message.
 */
public final class AsyncBufferEnqueuer {
    /** Held while queueing secure input, by every enqueuer. */
    public static final Object CRYPTO_LOCK = new Object();
    private static final ArrayDeque<QueueParams> POOL = new ArrayDeque<>();

    public final MediaCodec codec;
    public final ConditionVariable condition = new ConditionVariable();
    public final AtomicReference<RuntimeException> pendingError = new AtomicReference<>();

    public AsyncBufferEnqueuer(MediaCodec codec) {
        this.codec = codec;
    }

    /** Params from the pool of recycled ones, or new ones. */
    public static QueueParams obtain() {
        synchronized (POOL) {
            QueueParams params = POOL.poll();
            return params != null ? params : new QueueParams();
        }
    }

    /** Returns params to the pool once handled. */
    public static void recycle(QueueParams params) {
        synchronized (POOL) {
            POOL.add(params);
        }
    }
}
