package app.media;

/** Animates a recycler list's item changes; RecyclerView.mItemAnimator is one. */
public abstract class RecyclerItemAnimator {
}
