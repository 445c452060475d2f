/*
 * Collection view over one of four backing maps, chosen by kind: 0 is a MultimapBase seen as its
 * entries, 1 an IndexedMap, 2 a CompactMap, and 3 or any other value an AbstractMap, the last
 * three seen as their values. Each method switches on kind and forwards to the backing map, so
 * changes write through and the view keeps no state of its own. Cases without a special branch
 * fall back to AbstractCollection, which works through iterator() and size().
 */
package app.media;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapView extends AbstractCollection {
    public final Object delegate;
    /**
     * kind must match delegate's real class, or the casts in every method throw
     * ClassCastException.
     */
    public final int kind;

    public MapView(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Shortcut for the AbstractMap case that fixes kind at 3.
     */
    public MapView(AbstractMap delegate) {
        kind = 3;
        this.delegate = delegate;
    }

    public final void clear() {
        switch (kind) {
            case 0:
                ((MultimapBase) this.delegate).clear();
                return;
            case 1:
                ((IndexedMap) this.delegate).clear();
                return;
            case 2:
                ((CompactMap) this.delegate).clear();
                return;
            default:
                ((AbstractMap) this.delegate).clear();
                return;
        }
    }

    /**
     * For kind 0, an entry counts as contained only when its key maps to a collection holding its
     * value, and a non-entry gives false. Kinds 1 and 3 test map values. Kind 2 scans with the
     * iterator.
     */
    public boolean contains(Object obj) {
        switch (kind) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    MultimapBase multimap = (MultimapBase) delegate;
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    Map map = multimap.asMap();
                    Collection collection = (Collection) map.get(key);
                    if (collection != null && collection.contains(value)) {
                        return true;
                    }
                }
                return false;
            case 1:
                return ((IndexedMap) delegate).containsValue(obj);
            case 3:
                return ((AbstractMap) delegate).containsValue(obj);
            default:
                return super.contains(obj);
        }
    }

    /**
     * Only kind 3 asks the map directly. Other kinds use AbstractCollection's isEmpty, which tests
     * size() == 0.
     */
    public boolean isEmpty() {
        switch (kind) {
            case 3:
                return ((AbstractMap) delegate).isEmpty();
            default:
                return super.isEmpty();
        }
    }

    public final Iterator iterator() {
        switch (kind) {
            case 0:
                return ((MultimapBase) delegate).entryIterator();
            case 1:
                IndexedMap indexedMap = (IndexedMap) delegate;
                return new IndexedMapIterator(indexedMap, 0);
            case 2:
                CompactMap compactMap = (CompactMap) delegate;
                Map delegateMap = compactMap.delegateOrNull();
                // When the CompactMap has switched to a delegate map, values come from that map;
                // otherwise a CompactMapIterator built with argument 2 walks the compact map
                // itself.
                return delegateMap != null ? delegateMap.values().iterator() : new CompactMapIterator(compactMap, 2);
            default:
                Set<Map.Entry> entrySet = ((AbstractMap) delegate).entrySet();
                return new ValueIterator(entrySet.iterator());
        }
    }

    /**
     * Kind 0 takes only a Map.Entry and removes that one key-value pair. Kind 3 first tries
     * AbstractCollection's remove, which goes through the iterator.
     */
    public boolean remove(Object obj) {
        switch (kind) {
            case 0:
                if (!(obj instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) obj;
                return ((MultimapBase) delegate).remove(entry.getKey(), entry.getValue());
            case 3:
                Map abstractMap = (AbstractMap) delegate;
                try {
                    return super.remove(obj);
                } catch (UnsupportedOperationException unused) {
                    for (Map.Entry entry2 : (Set<Map.Entry>) abstractMap.entrySet()) {
                        if (DeviceInfo.equal(obj, entry2.getValue())) {
                            abstractMap.remove(entry2.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            default:
                return super.remove(obj);
        }
    }

    public boolean removeAll(Collection collection) {
        switch (kind) {
            case 3:
                Map abstractMap = (AbstractMap) delegate;
                try {
                    // getClass() throws NullPointerException on a null collection before anything
                    // is removed.
                    collection.getClass();
                    return super.removeAll(collection);
                } catch (UnsupportedOperationException unused) {
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) abstractMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return abstractMap.keySet().removeAll(hashSet);
                }
            default:
                return super.removeAll(collection);
        }
    }

    public boolean retainAll(Collection collection) {
        switch (kind) {
            case 3:
                Map abstractMap = (AbstractMap) delegate;
                try {
                    collection.getClass();
                    return super.retainAll(collection);
                } catch (UnsupportedOperationException unused) {
                    HashSet hashSet = new HashSet();
                    for (Map.Entry entry : (Set<Map.Entry>) abstractMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            hashSet.add(entry.getKey());
                        }
                    }
                    return abstractMap.keySet().retainAll(hashSet);
                }
            default:
                return super.retainAll(collection);
        }
    }

    public final int size() {
        switch (kind) {
            case 0:
                return ((MultimapBase) delegate).size();
            case 1:
                // Reads the count field directly instead of calling a method.
                return ((IndexedMap) delegate).count;
            case 2:
                return ((CompactMap) delegate).size();
            default:
                return ((AbstractMap) delegate).size();
        }
    }
}
