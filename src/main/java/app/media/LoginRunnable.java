package app.media;

import com.draravex.exo.VisionLoginActivity;

/**
 * Posted to the username field: kind 0 at start with nothing saved, kind 1 after an error. Puts
 * the focus in the username field; after an error its text is selected so it can be retyped.
 */
public final class LoginRunnable implements Runnable {
    public final VisionLoginActivity activity;
    public final int kind;

    public LoginRunnable(VisionLoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.userField.requestFocus();
        if (kind == 1) {
            activity.userField.selectAll();
        } else {
            activity.userField.setSelection(activity.userField.length());
        }
    }
}
