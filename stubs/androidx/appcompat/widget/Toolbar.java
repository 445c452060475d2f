// Stand-in for androidx.appcompat.widget.Toolbar: only mMenuView, which the served class keeps
// private.
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class Toolbar extends FrameLayout {
    /** The action menu, null until the toolbar has one. */
    public ActionMenuView mMenuView;

    public Toolbar(Context context) {
        super(context);
    }
}
