// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager: only checkForGaps(), which
// the served class keeps private, over a small model of the spans (where each span's first item
// starts, which span each position went to).
package androidx.recyclerview.widget;

import android.util.SparseIntArray;

public class StaggeredGridLayoutManager {
    /** Top of each span's first item, as last laid out. */
    public final int[] spanStarts;
    /** Position to span; forgotten when gaps are found so the next layout assigns afresh. */
    public final SparseIntArray spanLookup = new SparseIntArray();
    public boolean layoutRequested;

    public StaggeredGridLayoutManager(int spanCount) {
        spanStarts = new int[spanCount];
    }

    /** Spans whose first items don't start level leave a gap: forget the spans and lay out again. */
    public boolean checkForGaps() {
        for (int start : spanStarts) {
            if (start != spanStarts[0]) {
                spanLookup.clear();
                layoutRequested = true;
                return true;
            }
        }
        return false;
    }
}
