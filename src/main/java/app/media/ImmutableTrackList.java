package app.media;

import java.util.ArrayList;

/**
 * ReadOnlyList under the name TrackSupport uses for its track groups.
 */
public final class ImmutableTrackList extends ReadOnlyList {

    public ImmutableTrackList(Object[] elements) {
        super(elements);
    }

    /** The groups in iteration order, unaffected by later changes to the source. */
    public static ImmutableTrackList copyOf(Iterable groups) {
        ArrayList list = new ArrayList();
        for (Object group : groups) {
            list.add(group);
        }
        return new ImmutableTrackList(list.toArray());
    }
}
