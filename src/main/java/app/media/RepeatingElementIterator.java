/*
 * Flattens CountedEntry items into their repeated elements, so entries (a, 2) then (b, 1) give a,
 * a, b.
 */
package app.media;

import java.util.Iterator;

/**
 * Gives each CountedEntry's element count times in a row, entry after entry.
 */
public final class RepeatingElementIterator extends ReadOnlyIterator {
    public final Iterator entries;
    public Object element;
    public int remaining;

    public RepeatingElementIterator(Iterator entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return remaining > 0 || entries.hasNext();
    }

    @Override
    public Object next() {
        // The current entry is used up, so the next one is fetched and its count becomes the
        // number of repeats left.
        if (remaining == 0) {
            CountedEntry entry = (CountedEntry) entries.next();
            element = entry.element;
            remaining = entry.count();
        }
        remaining--;
        return element;
    }
}
