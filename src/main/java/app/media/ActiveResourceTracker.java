package app.media;

import java.lang.ref.ReferenceQueue;
import java.util.HashMap;

/**
 * Resources in use, each held by a weak reference under its key. A reference whose resource was
 * collected turns up on referenceQueue, where TaskRunnable(1) hands it to cleanupReference.
 */
public final class ActiveResourceTracker {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
    public final HashMap<Object, ResourceWeakRef> activeRefs = new HashMap<>();

    /** Drops the entry of a collected reference; a newer reference under the same key stays. */
    public synchronized void cleanupReference(ResourceWeakRef ref) {
        if (activeRefs.get(ref.key) == ref) activeRefs.remove(ref.key);
    }
}
