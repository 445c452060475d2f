package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for androidx.appcompat's AlertController.RecycleListView (appcompat is not on the class
 * path). Declared top-level under its binary name so the first commit's import resolves; it is
 * the plain ListView an alert's list layout inflates.
 */
public class AlertController$RecycleListView extends ListView {
    public AlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
