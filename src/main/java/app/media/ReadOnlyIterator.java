package app.media;

import java.util.Iterator;

/**
 * An iterator that cannot change what it walks: remove always throws UnsupportedOperationException.
 */
public abstract class ReadOnlyIterator implements Iterator {

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
