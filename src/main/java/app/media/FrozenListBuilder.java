package app.media;

import java.util.ArrayList;

/**
 * Collects elements in order; build() returns them as a FrozenList. Later adds do not change a
 * list already built.
 */
public final class FrozenListBuilder {
    public final ArrayList elements = new ArrayList();

    public FrozenListBuilder add(Object element) {
        elements.add(element);
        return this;
    }

    public FrozenList build() {
        return new RegularFrozenList(elements.toArray());
    }
}
