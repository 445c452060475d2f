package app.media;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** A weak reference to an active resource, remembering the key it is tracked under. */
public final class ResourceWeakRef extends WeakReference<Object> {
    public final Object key;

    public ResourceWeakRef(Object key, Object resource, ReferenceQueue<Object> queue) {
        super(resource, queue);
        this.key = key;
    }
}
