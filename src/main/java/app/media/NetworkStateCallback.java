package app.media;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Watches the default network for the attached activity. A network that comes back after a loss
 * (or after starting without one) posts a fresh update check on the main thread.
 */
public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public volatile boolean connected;
    public final Activity activity;

    public NetworkStateCallback(boolean connected, Activity activity) {
        this.connected = connected;
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        boolean wasConnected = connected;
        connected = true;
        if (!wasConnected) {
            OtaUpdater.mainHandler.post(new TaskRunnable(22, new UpdateRetryTask(activity)));
        }
    }

    @Override
    public void onLost(Network network) {
        connected = false;
    }
}
