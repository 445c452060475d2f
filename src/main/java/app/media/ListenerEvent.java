package app.media;

import android.content.Intent;

import com.draravex.exo.VisionLoginActivity;
import com.draravex.exo.VisionMainActivity;

import org.json.JSONObject;

/**
 * A background result applied on the main thread. Kind 23: the saved token's heartbeat answer
 * (response, null after a network failure), filled in by TokenCheckTask.
 */
public final class ListenerEvent implements Runnable {
    public final int kind;
    public final VisionLoginActivity activity;
    public volatile JSONObject response;

    public ListenerEvent(int kind, VisionLoginActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                JSONObject r = response;
                if (r != null && r.optBoolean("ok", false)) {
                    // The answer's subscription and content are saved before the main screen
                    // reads them.
                    if (r.has("expiry")) {
                        AuthStore.saveSubscription(activity, r.isNull("expiry") ? null : r.optString("expiry", null),
                                r.optString("plan", ""));
                    }
                    if (r.has("provider")) {
                        AuthStore.saveProvider(activity, r.optString("provider", ""));
                    }
                    AuthStore.saveContentAndPay(activity, r.optJSONArray("content"), r.optJSONArray("pay"));
                    activity.startActivity(new Intent(activity, VisionMainActivity.class));
                    activity.finish();
                    return;
                }
                activity.setLoading(false);
                // Without an answer the token is kept for the next start; a refusal drops it.
                if (r != null) {
                    activity.clearSavedCredentials();
                }
                activity.showError(LoginRequest.errorText(r));
                return;
            }
            default:
                return;
        }
    }
}
