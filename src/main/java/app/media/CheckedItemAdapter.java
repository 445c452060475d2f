package app.media;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The list adapter an alert uses for plain text items.
 */
public final class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    public CheckedItemAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
