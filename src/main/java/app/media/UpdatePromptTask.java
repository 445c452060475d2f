package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.visiontv.kasun.R;

/**
 * Main-thread result of an update check that offered a version above 284 with a valid update URL.
 * A mandatory offer is saved, downloaded (unless a failure in the last 30 s blocks retries) and
 * announced with the security dialog; an optional one lifts any saved requirement and is offered in
 * a prompt whose DOWNLOAD button (this listener) downloads it the same way.
 */
public final class UpdatePromptTask implements Runnable, DialogInterface.OnClickListener {
    public final UpdateCheckTask task;
    public final boolean mandatory;
    public final String url;
    public final String sha;
    public final String versionName;
    public final int versionCode;
    public final boolean showLogin;

    public UpdatePromptTask(UpdateCheckTask task, boolean mandatory, String url, String sha, String versionName, int versionCode, boolean showLogin) {
        this.task = task;
        this.mandatory = mandatory;
        this.url = url;
        this.sha = sha;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.showLogin = showLogin;
    }

    @Override
    public void run() {
        // A newer check has started; drop this result.
        if (task.requestId != OtaUpdater.requestCounter.get()) {
            return;
        }
        Activity activity = task.activity;
        if (mandatory) {
            OtaUpdater.saveRequiredUpdate(activity, url, sha, versionName, versionCode);
            // The download starts before the dialog so its button reads DOWNLOADING.
            if (SystemClock.elapsedRealtime() >= OtaUpdater.retryAfterMillis) {
                OtaUpdater.startDownload(activity, url, sha);
            }
            OtaUpdater.showUpdateDialog(activity, versionName);
        } else {
            // The back end no longer requires an update.
            OtaUpdater.clearRequiredUpdate(activity);
            try {
                OtaUpdater.dialog = new AlertDialog.Builder(activity).setTitle("Update available")
                        .setMessage(activity.getString(R.string.app_name) + " " + versionName + " is available.")
                        .setPositiveButton("DOWNLOAD", this).setNegativeButton("LATER", null).show();
            } catch (Throwable ignored) {
            }
        }
        if (showLogin) {
            OtaUpdater.postDialog(activity);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OtaUpdater.startDownload(task.activity, url, sha);
    }
}
