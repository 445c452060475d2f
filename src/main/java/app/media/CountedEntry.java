package app.media;

import java.util.Objects;

/**
 * One distinct element of a counted set and how many times the set holds it. Entries are equal
 * when element and count are; toString is "a" for a count of 1, else "a x 2".
 */
public final class CountedEntry {
    public final Object element;
    private final int count;

    public CountedEntry(Object element, int count) {
        this.element = element;
        this.count = count;
    }

    public int count() {
        return count;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CountedEntry && ((CountedEntry) obj).count == count
                && Objects.equals(((CountedEntry) obj).element, element);
    }

    @Override
    public int hashCode() {
        return (element == null ? 0 : element.hashCode()) ^ count;
    }

    @Override
    public String toString() {
        return count == 1 ? String.valueOf(element) : element + " x " + count;
    }
}
