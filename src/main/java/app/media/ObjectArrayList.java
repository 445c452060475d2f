package app.media;

public final class ObjectArrayList extends PositionedIterator {
    /**
     * Shared zero-length instance.
     */
    public static final ObjectArrayList EMPTY = new ObjectArrayList(new Object[0]);
    public final Object[] elements;

    /**
     * The array is kept as given, not copied, so later writes to it show here.
     */
    public ObjectArrayList(Object _array[]) {
        super(_array.length, 0);
        elements = _array;
    }

    @Override
    public final Object get(int i) {
        return elements[i];
    }
}
