package app.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Kind 1: Continue in the install-permission prompt opens the "install unknown apps" setting for
 * this package. resumePendingInstall picks the kept APK up when the user comes back.
 */
public final class InstallPromptListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public InstallPromptListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 1: {
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (Throwable ignored) {
                }
                return;
            }
            default:
                return;
        }
    }
}
