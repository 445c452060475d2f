package app.media;

import android.app.Activity;
import android.view.View;

import com.draravex.exo.VisionLoginActivity;

/**
 * A button's click. Kind 6 is the sign-in button; kind 5 is the security dialog's
 * "RETRY UPDATE", which retries the required update.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public RetryClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5: {
                String url = OtaUpdater.requiredUrl;
                String sha = OtaUpdater.requiredSha;
                // Without a valid saved URL and SHA-256 there is nothing to download, so a new
                // check is made to learn them.
                if (OtaUpdater.isUpdateUrl(url) && sha != null && sha.matches("(?i)[0-9a-f]{64}")) {
                    OtaUpdater.startDownload(activity, url, sha);
                } else {
                    OtaUpdater.startCheck(activity);
                }
                return;
            }
            case 6:
                ((VisionLoginActivity) activity).attemptLogin();
                return;
            default:
                return;
        }
    }
}
