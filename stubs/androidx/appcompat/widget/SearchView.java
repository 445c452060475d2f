// Stand-in for androidx.appcompat.widget.SearchView: only its query field SearchAutoComplete and
// the field's mHasPendingShowSoftInputRequest, which the served class keeps private.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public SearchView(Context context) {
        super(context);
    }

    public static class SearchAutoComplete extends AutoCompleteTextView {
        /** Set when the keyboard was asked for before it could be shown. */
        public boolean mHasPendingShowSoftInputRequest;

        public SearchAutoComplete(Context context) {
            super(context);
        }
    }
}
