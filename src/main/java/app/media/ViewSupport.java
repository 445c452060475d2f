package app.media;

import android.view.View;
import android.view.ViewPropertyAnimator;

import java.util.WeakHashMap;

/** View helpers shared by the widgets. */
public final class ViewSupport {
    /** Each view's property animator, held only as long as the view lives. */
    public static final WeakHashMap<View, ViewPropertyAnimator> animatorMap = new WeakHashMap<>();

    private ViewSupport() {
    }
}
