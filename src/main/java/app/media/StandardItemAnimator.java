package app.media;

import java.util.ArrayList;

/**
 * The usual item animator: removed items fade out, moved ones slide back to their place, changed
 * ones cross-fade and added ones (alpha 0 until then) fade in. TaskRunnable(17) starts what is
 * pending; durations are in ms.
 */
public class StandardItemAnimator extends RecyclerItemAnimator {
    public long removeDuration = 120;
    public long moveDuration = 250;
    public long changeDuration = 250;
    public long addDuration = 120;
    public final ArrayList<ListItemHolder> pendingRemovals = new ArrayList<>();
    public final ArrayList<PendingMove> pendingMoves = new ArrayList<>();
    public final ArrayList<PendingChange> pendingChanges = new ArrayList<>();
    public final ArrayList<ListItemHolder> pendingAdditions = new ArrayList<>();
    /** Removals whose fade is running. */
    public final ArrayList<ListItemHolder> removeAnimations = new ArrayList<>();
    /** Batches handed to a PendingAnimationRunner that has not run yet. */
    public final ArrayList<ArrayList<PendingMove>> movesList = new ArrayList<>();
    public final ArrayList<ArrayList<PendingChange>> changesList = new ArrayList<>();
    public final ArrayList<ArrayList<ListItemHolder>> additionsList = new ArrayList<>();
}
