package app.media;

/**
 * Scrolls a drop-down list on its own while the pointer rests near an edge. TaskRunnable(2, this)
 * does one step per animation frame while animating is set.
 */
public final class ListAutoScroller {
    public final DropDownList targetView;
    public final DropDownList listView;
    public final RampScroller scroller = new RampScroller();
    public boolean animating;
    /** Set to restart the ramp on the next step. */
    public boolean needsReset;
    /** Set to cancel the list's own touch gesture on the next step. */
    public boolean needsCancel;

    public ListAutoScroller(DropDownList list) {
        this.targetView = list;
        this.listView = list;
    }

    /** Whether the list can still scroll the way targetVelocity points. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.targetVelocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
