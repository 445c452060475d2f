package app.media;

import java.util.Iterator;
import java.util.Map;

/**
 * The entries of a counted set: one CountedEntry per distinct element, in the set's order. Kind 0
 * (the only kind used) views a HashCountedElementSet.
 */
public final class EntryView extends ReadOnlySet {
    public final CountedElementSet set;
    public final int kind;

    public EntryView(CountedElementSet set, int kind) {
        this.set = set;
        this.kind = kind;
    }

    @Override
    public int size() {
        return ((HashCountedElementSet) set).counts.size();
    }

    @Override
    public ReadOnlyIterator readOnlyIterator() {
        Iterator it = ((HashCountedElementSet) set).counts.entrySet().iterator();
        return new ReadOnlyIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public Object next() {
                Map.Entry entry = (Map.Entry) it.next();
                return new CountedEntry(entry.getKey(), (Integer) entry.getValue());
            }
        };
    }
}
