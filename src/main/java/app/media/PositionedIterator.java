package app.media;

import java.util.NoSuchElementException;

/**
 * A read-only list iterator over get(int) for indexes 0 to size - 1, starting just before
 * position. A start outside 0..size throws IndexOutOfBoundsException; stepping past either end
 * throws NoSuchElementException.
 */
public abstract class PositionedIterator extends ReadOnlyListIterator {
    public final int size;
    public int position;

    public PositionedIterator(int size, int position) {
        if (position < 0 || position > size) {
            throw new IndexOutOfBoundsException("position " + position + ", size " + size);
        }
        this.size = size;
        this.position = position;
    }

    public abstract Object get(int i);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return get(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return get(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }
}
