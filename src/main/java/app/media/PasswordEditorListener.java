package app.media;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.draravex.exo.VisionLoginActivity;

/**
 * The keyboard's action on the password field (Done, Go, or Enter) signs in.
 */
public final class PasswordEditorListener implements TextView.OnEditorActionListener {
    public final VisionLoginActivity activity;

    public PasswordEditorListener(VisionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // A hardware Enter arrives as IME_NULL with its key event; only the key-down signs in.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || enter) {
            activity.attemptLogin();
            return true;
        }
        return false;
    }
}
