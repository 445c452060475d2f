package app.media;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from each key to the list of its values, keys in first-added order. size() counts every
 * key-value pair, and a key whose last value goes is dropped.
 */
public class MultimapBase {
    public final LinkedHashMap map = new LinkedHashMap();

    public final void put(Object key, Object value) {
        Collection values = (Collection) map.get(key);
        if (values == null) {
            values = new ArrayList();
            map.put(key, values);
        }
        values.add(value);
    }

    public final Map asMap() {
        return map;
    }

    public final int size() {
        int n = 0;
        for (Object values : map.values()) {
            n += ((Collection) values).size();
        }
        return n;
    }

    /** Removes one copy of the pair; false when it is not held. */
    public final boolean remove(Object key, Object value) {
        Collection values = (Collection) map.get(key);
        if (values == null || !values.remove(value)) {
            return false;
        }
        if (values.isEmpty()) {
            map.remove(key);
        }
        return true;
    }

    public final void clear() {
        map.clear();
    }

    /** Every pair as a Map.Entry, key by key; remove() drops the pair last returned. */
    public final Iterator entryIterator() {
        Iterator keys = map.entrySet().iterator();
        return new Iterator() {
            Map.Entry current;
            Iterator values = Collections.emptyIterator();

            @Override
            public boolean hasNext() {
                return values.hasNext() || keys.hasNext();
            }

            @Override
            public Object next() {
                if (!values.hasNext()) {
                    current = (Map.Entry) keys.next();
                    values = ((Collection) current.getValue()).iterator();
                }
                return new AbstractMap.SimpleImmutableEntry(current.getKey(), values.next());
            }

            @Override
            public void remove() {
                values.remove();
                if (((Collection) current.getValue()).isEmpty()) {
                    keys.remove();
                }
            }
        };
    }
}
