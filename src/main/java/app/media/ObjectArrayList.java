/*
 * Indexed read access over an Object array, given to PositionedIterator as its length and a start
 * of 0. The array is kept as passed, not copied. EMPTY wraps a zero-length array.
 */
package app.media;

public final class ObjectArrayList extends PositionedIterator {
    public static final ObjectArrayList EMPTY = new ObjectArrayList(new Object[0]);
    public final Object[] elements;

    public ObjectArrayList(Object[] elements) {
        super(elements.length, 0);
        this.elements = elements;
    }

    @Override
    public final Object get(int i) {
        return elements[i];
    }
}
