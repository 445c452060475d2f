/*
 * Layout parameters that add per-child span and row-position fields to LinearLayoutParams. The
 * constructors only pass through to the parent, so every extra field starts false or 0 until a
 * layout sets it.
 */
package app.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutParamsExt extends LinearLayoutParams {
    public boolean expanded;
    public boolean firstInRow;
    public boolean fullSpan;
    public boolean lastInRow;
    public int spanEnd;
    public int spanStart;

    public LayoutParamsExt(int width, int height) {
        super(width, height);
    }

    public LayoutParamsExt(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LayoutParamsExt(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
