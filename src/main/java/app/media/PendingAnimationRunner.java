/*
 * Starts one pending batch of item animations with the animator's durations, then retires the
 * batch. Moves slide each view from its offset back to translation 0, which is its new place.
 * Changes fade the old view out while the new one fades in. Additions fade in to alpha 1.
 */
package app.media;

import android.view.View;

import java.util.ArrayList;

/** Starts one batch of an item animator's moves (kind 0), changes (1) or additions (2). */
public final class PendingAnimationRunner implements Runnable {
    public final StandardItemAnimator animator;
    public final ArrayList list;
    public final int kind;

    public PendingAnimationRunner(StandardItemAnimator animator, ArrayList list, int kind) {
        this.animator = animator;
        this.list = list;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object item : list) {
            switch (kind) {
                case 0: {
                    View view = ((PendingMove) item).holder.itemView;
                    view.animate().translationX(0f).translationY(0f).setDuration(animator.moveDuration).start();
                    break;
                }
                case 1: {
                    PendingChange change = (PendingChange) item;
                    change.oldHolder.itemView.animate().alpha(0f).setDuration(animator.changeDuration).start();
                    change.newHolder.itemView.animate().alpha(1f).setDuration(animator.changeDuration).start();
                    break;
                }
                // Kind 2, and any kind other than 0 or 1, treats each item as a ListItemHolder.
                default:
                    ((ListItemHolder) item).itemView.animate().alpha(1f).setDuration(animator.addDuration).start();
                    break;
            }
        }
        // The batch is emptied, then taken off the animator's list of batches for its kind:
        // movesList for 0, changesList for 1, additionsList otherwise.
        list.clear();
        (kind == 0 ? animator.movesList : kind == 1 ? animator.changesList : animator.additionsList).remove(list);
    }
}
