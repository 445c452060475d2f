package app.media;

/** A change waiting to animate: oldHolder's view fades out as newHolder's (alpha 0 until then) fades in. */
public final class PendingChange {
    public final ListItemHolder oldHolder;
    public final ListItemHolder newHolder;

    public PendingChange(ListItemHolder oldHolder, ListItemHolder newHolder) {
        this.oldHolder = oldHolder;
        this.newHolder = newHolder;
    }
}
