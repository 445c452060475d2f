package app.media;

/**
 * Gives a CompactMap's values while they are still in its arrays (an IndexedMapIterator).
 */
public final class CompactMapIterator extends IndexedMapIterator {

    public CompactMapIterator(CompactMap map, int kind) {
        super(map, kind);
    }
}
