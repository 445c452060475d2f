/*
 * Looks up the header's title view once, when the holder is made, so binding a row needs no
 * search.
 */
package app.media;

import android.view.View;
import android.widget.TextView;

import com.visiontv.kasun.R;

/** A category header row (layout vision_item_category_header). */
public final class CategoryHeaderHolder extends ItemHolder {
    public final TextView title;

    public CategoryHeaderHolder(View view) {
        super(view);
        title = (TextView) view.findViewById(R.id.visionCategoryTitle);
    }
}
