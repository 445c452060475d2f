package app.media;

import android.content.Context;
import android.content.Intent;

import com.draravex.exo.VisionLoginActivity;
import com.draravex.exo.VisionMainActivity;

import org.json.JSONObject;

/**
 * One sign-in: the background DownloadTask fills response (null after a network failure) and
 * posts this to the main thread, where run() applies it.
 */
public final class LoginRequest implements Runnable {
    public final VisionLoginActivity activity;
    public final String username;
    public final String password;
    /** True when the saved credentials were used at start rather than typed. */
    public final boolean automatic;
    public volatile JSONObject response;

    public LoginRequest(VisionLoginActivity activity, String username, String password, boolean automatic) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.automatic = automatic;
    }

    /**
     * Success stores the session and the credentials (the password only encrypted) and opens the
     * main screen in place of this one; failure ends loading and shows why.
     */
    @Override
    public void run() {
        JSONObject r = response;
        if (r != null && r.optBoolean("ok", false)) {
            AuthStore.saveSession(activity, username, r);
            try {
                activity.getSharedPreferences("lotv_exo", Context.MODE_PRIVATE).edit()
                        .putString("cred_user", username).commit();
            } catch (Throwable ignored) {
            }
            PreferenceReader.tryStoreEncrypted(activity, "lotv_exo", "cred_pass", password);
            activity.startActivity(new Intent(activity, VisionMainActivity.class));
            activity.finish();
            return;
        }
        activity.setLoading(false);
        activity.showError(errorText(r));
    }

    /**
     * The back end's text for a refusal: its message, else its reason, else its error code; a
     * null answer is a network failure.
     */
    public static String errorText(JSONObject r) {
        if (r == null) {
            return "Network error. Check your connection and try again.";
        }
        String error = r.optString("error", "");
        String reason = r.optString("reason", error);
        String text = r.optString("message", reason);
        return text.isEmpty() ? "Sign-in failed. Please try again." : text;
    }
}
