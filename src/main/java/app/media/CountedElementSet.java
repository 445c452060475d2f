/*
 * Base for a multiset whose elements each carry a count, viewed through an entry set that is
 * created once and cached. Copying, iteration, hashing and toString all walk that entry set.
 * contains and equals read the counts and totalCount of HashCountedElementSet, so both assume this
 * object, and the other object in equals, are of that class.
 */
package app.media;

import java.util.Arrays;
import java.util.Iterator;

public abstract class CountedElementSet extends ReadOnlyCollection implements CountingCollection {

    public static final int ZERO = 0;
    /**
     * Transient cache for getCachedView, so it is rebuilt after deserialisation.
     */
    public transient ListSnapshot view;

    /**
     * Transient cache set on the first getEntries call.
     */
    public transient ReadOnlySet entries;

    @Override
    public final ReadOnlyList getCachedView() {
        ListSnapshot cached = this.view;
        if (cached == null) {
            // Built once by the superclass, then reused on every later call.
            cached = (ListSnapshot) super.getCachedView();
            this.view = cached;
        }
        return cached;
    }

    @Override
    public final int copyTo(int offset, Object[] array) {
        // Each element is written count times, starting at offset. For entries {a×2, b×1} and
        // offset=3, slots 3–4 get a, slot 5 gets b, and 6 is returned. The array must have room,
        // or Arrays.fill throws.
        Iterator iterator = getEntries().readOnlyIterator();
        while (iterator.hasNext()) {
            CountedEntry entry = (CountedEntry) iterator.next();
            Arrays.fill(array, offset, entry.count() + offset, entry.element);
            offset += entry.count();
        }
        return offset;
    }

    @Override
    public final boolean contains(Object obj) {
        // An element is present exactly when its stored count is above zero.
        return ((HashCountedElementSet) this).counts.count(obj) > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal when both sides have the same total count and the same number of distinct entries,
        // and every entry of the other has the same count here. Matching distinct counts make this
        // one-way check enough.
        if (obj instanceof CountingCollection) {
            CountingCollection other = (CountingCollection) obj;
            HashCountedElementSet self = (HashCountedElementSet) this;
            if (((HashCountedElementSet) other).totalCount == self.totalCount
                    && getEntries().size() == ((CountedElementSet) other).getEntries().size()) {
                Iterator it = ((CountedElementSet) other).getEntries().iterator();
                while (it.hasNext()) {
                    CountedEntry entry = (CountedEntry) it.next();
                    if (self.counts.count(entry.element) != entry.count()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final ReadOnlyIterator readOnlyIterator() {
        ReadOnlyIterator entryIterator = getEntries().readOnlyIterator();
        return new RepeatingElementIterator(entryIterator);
    }

    @Override
    public final int hashCode() {
        return MpegTables.setHashCode(getEntries());
    }

    /**
     * For subclasses to build an entry set; getEntries here does not call it.
     */
    public abstract ReadOnlySet buildEntries();

    public final ReadOnlySet getEntries() {
        ReadOnlySet cached = this.entries;
        if (cached != null) {
            return cached;
        }
        // Chosen once and cached: an empty collection gets the shared empty set, otherwise an
        // EntryView over this object.
        ReadOnlySet created = isEmpty() ? HashReadOnlySet.EMPTY : new EntryView(this, 0);
        this.entries = created;
        return created;
    }

    @Override
    public final String toString() {
        return getEntries().toString();
    }
}
