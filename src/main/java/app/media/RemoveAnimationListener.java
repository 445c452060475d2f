/*
 * Runs when a removal's fade ends and undoes its effects on the view and the holder.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Ends a removal's fade: the view gets its alpha back for reuse and the holder leaves removeAnimations. */
public final class RemoveAnimationListener extends AnimatorListenerAdapter {
    public final StandardItemAnimator animator;
    public final ListItemHolder holder;
    public final ViewPropertyAnimator animate;
    public final View view;

    public RemoveAnimationListener(StandardItemAnimator animator, ListItemHolder holder, ViewPropertyAnimator animate, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animate = animate;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The view's ViewPropertyAnimator is shared with its later animations, so this listener is
        // cleared to keep it from firing for them.
        animate.setListener(null);
        // The fade left the view at alpha 0, and a reused view would otherwise stay invisible.
        view.setAlpha(1f);
        animator.removeAnimations.remove(holder);
    }
}
