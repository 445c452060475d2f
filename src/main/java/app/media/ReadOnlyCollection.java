package app.media;

import java.util.AbstractCollection;
import java.util.Iterator;

/**
 * An unmodifiable collection. Iteration goes through readOnlyIterator(), which cannot remove, so add,
 * remove, removeAll, retainAll and clear throw UnsupportedOperationException.
 */
public abstract class ReadOnlyCollection extends AbstractCollection {

    public abstract ReadOnlyIterator readOnlyIterator();

    @Override
    public Iterator iterator() {
        return readOnlyIterator();
    }

    /** Writes the elements in iteration order from slot i on; returns the slot after the last. */
    public int copyTo(int i, Object[] array) {
        Iterator it = readOnlyIterator();
        while (it.hasNext()) {
            array[i++] = it.next();
        }
        return i;
    }

    /** A new immutable list of the elements in iteration order (subclasses may cache it). */
    public ReadOnlyList getCachedView() {
        Object[] array = new Object[size()];
        copyTo(0, array);
        return new ListSnapshot(array);
    }
}
