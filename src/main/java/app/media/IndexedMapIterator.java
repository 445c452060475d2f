package app.media;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Gives an IndexedMap's values in order; remove() drops the entry last returned from the map.
 * kind is the view number of the caller (0 for an IndexedMap's values, 2 for a CompactMap's).
 */
public class IndexedMapIterator implements Iterator {
    public final IndexedMap map;
    public final int kind;
    public int next;
    public int last = -1;

    public IndexedMapIterator(IndexedMap map, int kind) {
        this.map = map;
        this.kind = kind;
    }

    @Override
    public final boolean hasNext() {
        return next < map.count;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        last = next++;
        return map.values[last];
    }

    @Override
    public final void remove() {
        if (last < 0) {
            throw new IllegalStateException();
        }
        map.removeAt(last);
        next = last;
        last = -1;
    }
}
