package app.media;

import android.app.Activity;

/** The payload of TaskRunnable 22: the activity whose update check is retried. */
public final class UpdateRetryTask {
    public final Activity activity;

    public UpdateRetryTask(Activity activity) {
        this.activity = activity;
    }
}
