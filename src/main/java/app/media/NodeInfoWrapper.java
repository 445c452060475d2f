package app.media;

/**
 * Holds a platform AccessibilityNodeInfo without naming its type.
 */
public final class NodeInfoWrapper {
    public final Object info;

    public NodeInfoWrapper(Object info) {
        this.info = info;
    }
}
