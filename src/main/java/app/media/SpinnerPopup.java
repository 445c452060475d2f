package app.media;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A spinner's drop-down popup, shown under anchorView.
 */
public final class SpinnerPopup extends PopupWindow {
    public final View anchorView;

    public SpinnerPopup(View anchorView) {
        super(anchorView.getContext());
        this.anchorView = anchorView;
    }
}
