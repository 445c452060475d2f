package app.media;

/**
 * ReadOnlyList under the name a collection's cached list view uses.
 */
public class ListSnapshot extends ReadOnlyList {

    public ListSnapshot(Object[] elements) {
        super(elements);
    }
}
