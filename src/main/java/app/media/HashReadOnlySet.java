package app.media;

/**
 * A fixed set held as an array of distinct elements; EMPTY is the shared empty set.
 */
public final class HashReadOnlySet extends ReadOnlySet {
    public static final HashReadOnlySet EMPTY = new HashReadOnlySet(new Object[0]);
    public final Object[] elements;

    private HashReadOnlySet(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        return new ObjectArrayList(elements);
    }

    @Override
    public int size() {
        return elements.length;
    }
}
