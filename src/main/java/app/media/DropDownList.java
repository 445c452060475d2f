package app.media;

import android.content.Context;
import android.widget.ListView;

/** The list of a drop-down popup. */
public class DropDownList extends ListView {
    /**
     * Posted (as TaskRunnable(6, this)) while a hover turns into a press; until it has run,
     * drawable state changes wait.
     */
    public Runnable hoverResolver;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        if (hoverResolver != null) return;
        super.drawableStateChanged();
    }
}
