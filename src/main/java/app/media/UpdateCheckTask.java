/*
 * Asks a server for the app's status and any available update, stores subscription data from the
 * reply, and posts follow-up tasks to OtaUpdater.mainHandler. A user with a token sends a
 * heartbeat; otherwise the public version endpoint is fetched. requestId is compared with
 * OtaUpdater.requestCounter at several steps, so a run stops once a newer check has moved the
 * counter. Any Throwable is swallowed, so a failed check ends silently.
 */
package app.media;

import android.app.Activity;
import android.net.Uri;

import com.draravex.exo.LoginActivity;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public final class UpdateCheckTask implements Runnable {
    public final Activity activity;
    /**
     * Counter value taken when the task was created; it must still equal requestCounter for
     * results to be applied.
     */
    public final long requestId;

    public UpdateCheckTask(Activity activity, long j) {
        this.activity = activity;
        this.requestId = j;
    }

    public final void run() {
        boolean showLogin;
        try {
            String authToken = AuthStore.getAuthToken(this.activity);
            JSONObject response;
            // With a token, the request body carries the device id, the app version and the
            // package name.
            if (authToken != null) {
                JSONObject body = new JSONObject();
                body.put("device_id", DeviceInfo.getDeviceId(this.activity));
                body.put("app_version", DeviceInfo.getAppVersion(this.activity));
                body.put("package", this.activity.getPackageName());
                response = OtaUpdater.sendHeartbeat(authToken, body);
            } else {
                response = OtaUpdater.fetchJson("https://updates.example/api/version?app_version=" + DeviceInfo.getAppVersion(this.activity) + "&package=" + Uri.encode(this.activity.getPackageName()));
            }
            // A null reply ends the run with nothing stored or posted.
            if (response == null) {
                return;
            }
            // A newer check has started; drop this one.
            AtomicLong requestCounter = OtaUpdater.requestCounter;
            if (this.requestId != requestCounter.get()) {
                return;
            }
            if (authToken != null) {
                // The counter is checked again under OtaUpdater.lock before subscription, provider
                // and content data are written.
                synchronized (OtaUpdater.lock) {
                    if (this.requestId != requestCounter.get()) {
                        return;
                    }
                    if (response.has("expiry")) {
                        Activity activity = this.activity;
                        // A JSON null expiry is stored as null, not as the text "null". A missing
                        // plan becomes an empty string.
                        String expiry = response.isNull("expiry") ? null : response.optString("expiry", null);
                        String plan = response.optString("plan", "");
                        response.optInt("graceDays", 1);
                        AuthStore.saveSubscription(activity, expiry, plan);
                    }
                    if (response.has("provider")) {
                        AuthStore.saveProvider(this.activity, response.optString("provider", ""));
                    }
                    if (response.has("content") || response.has("pay")) {
                        AuthStore.saveContentAndPay(this.activity, response.optJSONArray("content"), response.optJSONArray("pay"));
                    }
                }
                // Only activities implementing RefreshableActivity get a refresh task posted.
                if (this.activity instanceof RefreshableActivity) {
                    OtaUpdater.mainHandler.post(new TaskRunnable(23, this));
                }
            }
            String error = response.optString("error", "");
            // reason falls back to error when the reply has no reason field.
            String reason = response.optString("reason", error);
            boolean expired = "expired".equals(reason);
            // An expired reply for a signed-in user is retried against the public endpoint. Error
            // and reason are then cleared so the retried reply is not treated as blocked.
            if (authToken != null && expired) {
                response = OtaUpdater.fetchJson("https://updates.example/api/version?app_version=" + DeviceInfo.getAppVersion(this.activity) + "&package=" + Uri.encode(this.activity.getPackageName()));
                if (response == null || this.requestId != requestCounter.get()) {
                    return;
                }
                error = "";
                reason = "";
            }
            // The reply is blocked when error is device_busy or reason is suspended, disabled,
            // invalid, device_locked or app_restricted.
            boolean blocked = "device_busy".equals(error) || "suspended".equals(reason) || "disabled".equals(reason)
                    || "invalid".equals(reason) || "device_locked".equals(reason) || "app_restricted".equals(reason);
            if (authToken != null && blocked) {
                if (this.requestId != requestCounter.get()) {
                    return;
                }
                // The login class is LoginActivity unless VisionLoginActivity in the same package
                // loads. A load failure is ignored and the default stays.
                Class loginClass = LoginActivity.class;
                try {
                    loginClass = Class.forName("com.draravex.exo.".concat("VisionLoginActivity"));
                } catch (Throwable ignored) {
                }
                boolean onLoginScreen = loginClass.isInstance(this.activity);
                showLogin = !onLoginScreen;
                // A public-endpoint reply with ok true replaces the blocked reply. If neither is
                // ok, the run ends and shows the dialog unless the current activity is already the
                // login screen.
                JSONObject fallback = OtaUpdater.fetchJson("https://updates.example/api/version?app_version=" + DeviceInfo.getAppVersion(this.activity) + "&package=" + Uri.encode(this.activity.getPackageName()));
                if (fallback != null && fallback.optBoolean("ok", false)) {
                    response = fallback;
                }
                if (!response.optBoolean("ok", false)) {
                    if (!onLoginScreen) {
                        OtaUpdater.postDialog(this.activity);
                    }
                    return;
                }
            } else {
                showLogin = false;
            }
            if (this.requestId != requestCounter.get()) {
                return;
            }
            JSONObject update = response.optJSONObject("update");
            // A reply that is not ok ends the run. The dialog is shown only for a blocked user who
            // is not on the login screen.
            if (!response.optBoolean("ok", false)) {
                if (showLogin) {
                    OtaUpdater.postDialog(this.activity);
                }
                return;
            }
            if (update != null && update.optBoolean("available")) {
                boolean mandatory = update.optBoolean("mandatory", true);
                String url = update.optString("url", "");
                String versionName = update.optString("versionName", "");
                update.optString("notes", "");
                String sha256 = update.optString("sha256", "");
                int versionCode = update.optInt("versionCode", 0);
                DeviceInfo.getAppVersion(this.activity);
                // Only a versionCode above 284 counts as newer: 284 ends the run, while 285
                // continues.
                if (versionCode <= 284) {
                    if (showLogin) {
                        OtaUpdater.postDialog(this.activity);
                    }
                    return;
                }
                // When isUpdateUrl rejects the URL and the update is mandatory (the default is
                // true), MandatoryUpdateTask is posted without the URL. A non-mandatory update
                // ends the run instead.
                if (!OtaUpdater.isUpdateUrl(url)) {
                    if (mandatory) {
                        OtaUpdater.mainHandler.post(new MandatoryUpdateTask(this, sha256, versionName, versionCode));
                        return;
                    }
                    if (showLogin) {
                        OtaUpdater.postDialog(this.activity);
                    }
                    return;
                }
                // An accepted URL passes every update detail plus showLogin to UpdatePromptTask on
                // the main handler.
                OtaUpdater.mainHandler.post(new UpdatePromptTask(this, mandatory, url, sha256, versionName, versionCode, showLogin));
                return;
            }
            DeviceInfo.getAppVersion(this.activity);
            // When no update is available, FlagTaskRunnable is posted with showLogin and the value
            // 3.
            OtaUpdater.mainHandler.post(new FlagTaskRunnable(this, showLogin, 3));
        } catch (Throwable th) {
            th.toString();
        }
    }
}
