package app.media;

import com.draravex.exo.VisionLoginActivity;

import org.json.JSONObject;

/**
 * Background re-check of a saved token (kind 0, the only one): sends a heartbeat with it and
 * posts the answer to the main thread through event.
 */
public final class TokenCheckTask implements Runnable {
    public final VisionLoginActivity activity;
    public final String token;
    public final ListenerEvent event;
    public final int kind;

    public TokenCheckTask(VisionLoginActivity activity, String token, ListenerEvent event, int kind) {
        this.activity = activity;
        this.token = token;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        JSONObject response = null;
        try {
            JSONObject body = new JSONObject();
            body.put("device_id", DeviceInfo.getDeviceId(activity));
            body.put("app_version", DeviceInfo.getAppVersion(activity));
            body.put("package", activity.getPackageName());
            response = OtaUpdater.sendHeartbeat(token, body);
        } catch (Throwable ignored) {
        }
        event.response = response;
        activity.mainHandler.post(event);
    }
}
