package app.media;

import android.view.View;
import android.widget.AdapterView;

/**
 * Hands a list click to the alert's item listener with the item's position. A multiple-item list
 * closes the dialog after the click; a single-choice list stays open so the choice can change.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    public final AlertControllerImpl controller;

    public ListItemClickListener(AlertParams params, AlertControllerImpl controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        params.itemClickListener.onClick(controller.dialog, position);
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
