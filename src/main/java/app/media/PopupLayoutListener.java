package app.media;

import android.view.ViewTreeObserver;

/**
 * Watches the anchor's layout while its popup is open and closes the popup once the anchor is no
 * longer shown. PopupDismissListener removes it when the popup closes.
 */
public final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SpinnerPopup popup;

    public PopupLayoutListener(SpinnerPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onGlobalLayout() {
        if (!popup.anchorView.isShown()) {
            popup.dismiss();
        }
    }
}
