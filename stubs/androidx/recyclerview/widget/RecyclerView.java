// Stand-in for androidx.recyclerview.widget.RecyclerView: only the item-animator members that the
// served class keeps private (mItemAnimator, mPostedAnimatorRunner). Children are placed by a
// layout manager, which is not stood in for.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

import app.media.RecyclerItemAnimator;

public class RecyclerView extends ViewGroup {
    public RecyclerItemAnimator mItemAnimator;
    /** Set while TaskRunnable(17, this) is posted, so it is posted once. */
    public boolean mPostedAnimatorRunner;

    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
