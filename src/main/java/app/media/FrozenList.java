package app.media;

/**
 * ReadOnlyList under the name track parameters use for their preference lists.
 */
public class FrozenList extends ReadOnlyList {
    /** An iterator with nothing to give. */
    public static final FrozenListIterator EMPTY_ITERATOR = new FrozenListIterator(new FrozenList(new Object[0]), 0);

    public FrozenList(Object[] elements) {
        super(elements);
    }

    public static FrozenListBuilder builder() {
        return new FrozenListBuilder();
    }
}
