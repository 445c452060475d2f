package app.media;

import android.view.View;
import android.widget.PopupMenu;

/** Shows a toolbar's overflow items in a popup under its overflow button. */
public final class OverflowMenuPresenter {
    public final PopupMenu popup;
    public boolean showing;

    public OverflowMenuPresenter(View overflowButton) {
        popup = new PopupMenu(overflowButton.getContext(), overflowButton);
        popup.setOnDismissListener(menu -> showing = false);
    }

    /** Opens the popup; false when it is open already or has no items. */
    public boolean showOverflowMenu() {
        if (showing || popup.getMenu().size() == 0) return false;
        popup.show();
        showing = true;
        return true;
    }
}
