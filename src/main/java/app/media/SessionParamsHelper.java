package app.media;

import android.content.pm.PackageInstaller;

/** API 31 session settings: an update of this app is installed without asking the user again. */
public final class SessionParamsHelper {
    private SessionParamsHelper() {
    }

    public static void applyParams(PackageInstaller.SessionParams params) {
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
