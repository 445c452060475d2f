/*
 * Presents an array of track groups as a List; AbstractList derives iteration and element-wise
 * equals from get and size.
 */
package app.media;

import java.util.AbstractList;

/** The track groups of a source, in order. */
public final class TrackGroups extends AbstractList<TrackGroupInfo> {
    public static final TrackGroups EMPTY_GROUPS = new TrackGroups();

    private final TrackGroupInfo[] groups;

    /**
     * Stores the varargs array as given, without copying it.
     */
    public TrackGroups(TrackGroupInfo... groups) {
        this.groups = groups;
    }

    @Override
    public TrackGroupInfo get(int index) {
        return groups[index];
    }

    @Override
    public int size() {
        return groups.length;
    }
}
