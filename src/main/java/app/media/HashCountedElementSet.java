package app.media;

import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * The counted set held as a map from each distinct element to its count, in first-added order.
 * totalCount (and size) counts every copy.
 */
public final class HashCountedElementSet extends CountedElementSet {
    public final Counts counts = new Counts();
    public int totalCount;

    /** Counts every element of the collection, repeats included. */
    public HashCountedElementSet(Collection elements) {
        for (Object element : elements) {
            counts.put(element, counts.count(element) + 1);
            totalCount++;
        }
    }

    @Override
    public int size() {
        return totalCount;
    }

    @Override
    public ReadOnlySet buildEntries() {
        return new EntryView(this, 0);
    }

    /** Distinct element to its count; count is 0 for an element not held. */
    public static final class Counts extends LinkedHashMap {

        public int count(Object element) {
            Integer n = (Integer) get(element);
            return n == null ? 0 : n;
        }
    }
}
