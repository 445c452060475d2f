package app.media;

import android.view.View;

/** One row's view, as a RowAdapter creates and binds it. */
public class ItemHolder {
    public final View itemView;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
