package app.media;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Consumes Back, so the security update dialog cannot be closed with it. */
public final class SecurityDialogKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
