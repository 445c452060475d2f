/*
 * On popup dismissal, removes the given global layout listener from the owner's anchor view tree
 * observer, so the anchor's later layout passes no longer call it once the popup is closed.
 */
package app.media;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupLayoutListener layoutListener;

    public PopupDismissListener(SpinnerPopup owner, PopupLayoutListener listener) {
        this.owner = owner;
        this.layoutListener = listener;
    }

    @Override
    public final void onDismiss() {
        ViewTreeObserver viewTreeObserver = this.owner.anchorView.getViewTreeObserver();
        // Skipped when the anchor returns no observer.
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }

    public final SpinnerPopup owner;
}
