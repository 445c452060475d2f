package app.media;

/**
 * Walks a ReadOnlyList (under any of its names) by index.
 */
public final class FrozenListIterator extends PositionedIterator {
    public final ReadOnlyList list;

    public FrozenListIterator(ReadOnlyList list, int position) {
        super(list.size(), position);
        this.list = list;
    }

    @Override
    public Object get(int i) {
        return list.get(i);
    }
}
