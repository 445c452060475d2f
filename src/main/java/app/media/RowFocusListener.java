package app.media;

import android.view.View;

/** Kind 2: a guide row grows slightly while it has focus, on top of its focused background. */
public final class RowFocusListener implements View.OnFocusChangeListener {
    public final int kind;

    public RowFocusListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 2: {
                float scale = hasFocus ? 1.03F : 1.0F;
                view.setScaleX(scale);
                view.setScaleY(scale);
                return;
            }
        }
    }
}
