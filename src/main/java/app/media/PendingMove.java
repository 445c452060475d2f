package app.media;

/** A move waiting to animate: its view is already at the new place, translated back to the old. */
public final class PendingMove {
    public final ListItemHolder holder;

    public PendingMove(ListItemHolder holder) {
        this.holder = holder;
    }
}
