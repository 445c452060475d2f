package app.media;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

/**
 * Receives a PackageInstaller session's status. A user-action request starts the installer's
 * confirmation screen; a final status (success or failure) drops this receiver, and a failure is
 * reported to the current activity through onUpdateFailed.
 */
public final class InstallResultReceiver extends BroadcastReceiver {
    public final Context context;
    public final boolean silent;

    public InstallResultReceiver(Context context, boolean silent) {
        this.context = context;
        this.silent = silent;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The session stays open: more statuses follow once the user answers.
            Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(confirm);
                } catch (Throwable error) {
                    fail();
                }
            }
            return;
        }
        try {
            context.unregisterReceiver(this);
        } catch (Throwable ignored) {
        }
        if (OtaUpdater.receiver == this) {
            OtaUpdater.receiver = null;
        }
        if (status != PackageInstaller.STATUS_SUCCESS) {
            fail();
        }
    }

    private void fail() {
        Activity activity = OtaUpdater.activityRef.get();
        if (activity != null) {
            OtaUpdater.onUpdateFailed(activity, silent);
        }
    }
}
