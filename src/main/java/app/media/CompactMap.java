package app.media;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An IndexedMap that keeps at most MAX_COMPACT entries in its arrays: a put of one more new key
 * moves every entry, in order, into a LinkedHashMap delegate that holds them from then on. clear
 * drops the delegate and goes back to the arrays.
 */
public final class CompactMap extends IndexedMap {
    public static final int MAX_COMPACT = 8;
    public Map delegate;

    public Map delegateOrNull() {
        return delegate;
    }

    @Override
    public Object put(Object key, Object value) {
        if (delegate == null && count == MAX_COMPACT && indexOf(key) < 0) {
            delegate = new LinkedHashMap();
            for (int i = 0; i < count; i++) {
                delegate.put(keys[i], values[i]);
            }
            super.clear();
        }
        return delegate != null ? delegate.put(key, value) : super.put(key, value);
    }

    public int size() {
        return delegate != null ? delegate.size() : count;
    }

    @Override
    public boolean containsValue(Object value) {
        return delegate != null ? delegate.containsValue(value) : super.containsValue(value);
    }

    @Override
    public void clear() {
        delegate = null;
        super.clear();
    }
}
