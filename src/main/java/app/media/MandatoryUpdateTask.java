package app.media;

import android.app.Activity;

/**
 * Main-thread result of a check that offered a mandatory version above 284 whose URL is not on the
 * update host. The requirement is saved without a URL and its dialog shown; nothing is downloaded.
 */
public final class MandatoryUpdateTask implements Runnable {
    public final UpdateCheckTask task;
    public final String sha;
    public final String versionName;
    public final int versionCode;

    public MandatoryUpdateTask(UpdateCheckTask task, String sha, String versionName, int versionCode) {
        this.task = task;
        this.sha = sha;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    @Override
    public void run() {
        if (task.requestId != OtaUpdater.requestCounter.get()) {
            return;
        }
        Activity activity = task.activity;
        OtaUpdater.saveRequiredUpdate(activity, "", sha, versionName, versionCode);
        OtaUpdater.showUpdateDialog(activity, versionName);
    }
}
