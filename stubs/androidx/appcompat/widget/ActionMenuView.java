// Stand-in for androidx.appcompat.widget.ActionMenuView: only mPresenter, which the served class
// keeps private (here the app's own OverflowMenuPresenter).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import app.media.OverflowMenuPresenter;

public class ActionMenuView extends LinearLayout {
    public OverflowMenuPresenter mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
