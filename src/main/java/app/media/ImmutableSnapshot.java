package app.media;

import java.util.Collection;

/**
 * ReadOnlyList under the name used to copy a collection before it is changed.
 */
public final class ImmutableSnapshot extends ReadOnlyList {

    public ImmutableSnapshot(Object[] elements) {
        super(elements);
    }

    /** The collection's elements in its iteration order, unaffected by later changes to it. */
    public static ImmutableSnapshot copyOf(Collection collection) {
        return new ImmutableSnapshot(collection.toArray());
    }
}
