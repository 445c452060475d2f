package app.media;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The immutable list: its elements sit in an array that is never changed, and add, set, remove
 * and clear throw UnsupportedOperationException. ListSnapshot, FrozenList (with
 * RegularFrozenList), ImmutableSnapshot and ImmutableTrackList are this same list under other
 * names; equals and hashCode follow List, so a list equals any list of the same elements.
 */
public class ReadOnlyList extends AbstractList implements RandomAccess {
    public final Object[] elements;

    /** The array is kept, not copied: callers pass a fresh one. */
    public ReadOnlyList(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public final Object get(int i) {
        return elements[i];
    }

    @Override
    public final int size() {
        return elements.length;
    }

    @Override
    public final ReadOnlyIterator iterator() {
        return listIterator(0);
    }

    @Override
    public final ReadOnlyListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ReadOnlyListIterator listIterator(int position) {
        return new FrozenListIterator(this, position);
    }
}
