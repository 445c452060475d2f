package app.media;

/**
 * The FrozenList that builders make; EMPTY is the shared empty one.
 */
public final class RegularFrozenList extends FrozenList {
    public static final RegularFrozenList EMPTY = new RegularFrozenList(new Object[0]);

    public RegularFrozenList(Object[] elements) {
        super(elements);
    }
}
