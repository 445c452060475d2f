package app.media;

import android.view.ViewGroup;

/** A row's size and margins, as RowAdapter keeps them in a list. */
public class RowLayoutParams extends ViewGroup.MarginLayoutParams {
    public RowLayoutParams(int width, int height) {
        super(width, height);
    }
}
