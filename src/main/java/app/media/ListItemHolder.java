package app.media;

import android.view.View;

/** ItemHolder under the name the item animator uses. */
public class ListItemHolder extends ItemHolder {
    public ListItemHolder(View itemView) {
        super(itemView);
    }
}
