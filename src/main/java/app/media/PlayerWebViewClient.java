package app.media;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draravex.exo.PlayerActivity;

/**
 * Loads a channel whose URL is a page, not direct media. tabId is the channel index and pageId the
 * load epoch it was opened for; playback starts once the page has loaded.
 */
public final class PlayerWebViewClient extends WebViewClient {
    public final PlayerActivity activity;
    public final int tabId;
    public final int pageId;

    public PlayerWebViewClient(PlayerActivity activity, int tabId, int pageId) {
        this.activity = activity;
        this.tabId = tabId;
        this.pageId = pageId;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 13: the page asked for; 14: the page it was redirected to.
        int kind = TextUtils.equals(url, activity.currentUrl) ? 13 : 14;
        activity.handler.post(new TaskRunnable(kind, new PageLoadCallback(this)));
    }
}
