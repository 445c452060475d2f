package app.media;

/**
 * Two values kept together, as a key and its value for MapUtils.pairsToMap.
 */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
