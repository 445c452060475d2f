package app.media;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draravex.exo.PlayerActivity;

/**
 * Loads a channel whose URL is a page, not direct media, for the channel at channelIndex in the load
 * epoch loadEpoch; playback starts once the page has loaded.
 */
public final class PlayerWebViewClient extends WebViewClient {
    public final PlayerActivity activity;
    public final int channelIndex;
    public final int loadEpoch;

    public PlayerWebViewClient(PlayerActivity activity, int channelIndex, int loadEpoch) {
        this.activity = activity;
        this.channelIndex = channelIndex;
        this.loadEpoch = loadEpoch;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 13: the page asked for; 14: the page it was redirected to.
        int kind = TextUtils.equals(url, activity.currentUrl) ? 13 : 14;
        activity.handler.post(new TaskRunnable(kind, new PageLoadCallback(this)));
    }
}
