package app.media;

/**
 * Holds a platform AccessibilityNodeInfo.CollectionItemInfo without naming its type.
 */
public final class CollectionItemInfoWrapper {
    public final Object info;

    public CollectionItemInfoWrapper(Object info) {
        this.info = info;
    }
}
