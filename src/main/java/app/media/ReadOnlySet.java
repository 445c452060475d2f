package app.media;

import java.util.Set;

/**
 * An unmodifiable set. Equal to any Set of the same elements; its hash is the sum of theirs.
 */
public abstract class ReadOnlySet extends ReadOnlyCollection implements Set {

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return obj instanceof Set && ((Set) obj).size() == size() && containsAll((Set) obj);
    }

    @Override
    public int hashCode() {
        return MpegTables.setHashCode(this);
    }
}
