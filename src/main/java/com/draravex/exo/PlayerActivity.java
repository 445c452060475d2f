package com.draravex.exo;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.media.AppUi;
import app.media.CatchupRequest;
import app.media.Channel;
import app.media.ChannelCatalog;
import app.media.ChannelEntry;
import app.media.ChannelListAdapter;
import app.media.ChannelListHost;
import app.media.Dimens;
import app.media.OtaUpdater;
import app.media.PlayerActivityTask;
import app.media.PlayerBaseActivity;
import app.media.PlayerEventListener;
import app.media.PlayerWebViewClient;
import app.media.RetryMonitor;
import app.media.SplashView;
import app.media.StreamLookupJob;
import app.media.StreamPlayer;
import app.media.StreamPlayerView;
import app.media.TaskRunnable;

/**
 * The player, opened on the channel named by the "channel_name" extra. A splash covers loading;
 * PlayerEventListener drives the rest from the player's events. Menu or Left opens the list of
 * the account's channels; picking one switches to it. Like the main screen, it checks for updates
 * and account changes each time it resumes.
 */
public final class PlayerActivity extends PlayerBaseActivity implements ChannelListHost {
    /** Reconnects allowed within one retry window before the error is shown. */
    public static final int MAX_RETRIES = 3;
    /** The clear key of the last licensed channel that played (ChannelTask 2). */
    public static String lastDrmKey;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PlayerActivityTask deferredLoadTask = new PlayerActivityTask(this, PlayerActivityTask.DEFERRED_LOAD);
    public final PlayerActivityTask nearLiveTask = new PlayerActivityTask(this, PlayerActivityTask.NEAR_LIVE);
    public final PlayerActivityTask stallTask = new PlayerActivityTask(this, PlayerActivityTask.STALL);
    public final PlayerActivityTask playbackWatchdog = new PlayerActivityTask(this, PlayerActivityTask.WATCHDOG);
    public final PlayerActivityTask slowLoadTask = new PlayerActivityTask(this, PlayerActivityTask.SLOW_LOAD);
    public final PlayerActivityTask hideStatusTask = new PlayerActivityTask(this, PlayerActivityTask.HIDE_STATUS);
    public final RetryMonitor retryMonitor = new RetryMonitor(this, System.currentTimeMillis());
    /** The pending reconnect of handlePlayerError, null when none. */
    public PlayerActivityTask reconnectTask;

    /** The catalog's channels, and their names, URLs and clear keys by index. */
    public ArrayList channels = new ArrayList();
    public String[] channelNames;
    public String[] channelUrls;
    public String[] channelClearKeys;
    public int channelIndex = -1;
    public String currentUrl;
    /** The catch-up stream playing, null when live. */
    public String catchupUrl;

    public StreamPlayer player;
    public StreamPlayerView playerView;
    public SplashView splash;
    public TextView statusToast;
    public TextView liveBadge;
    public ListView channelList;
    public ChannelListAdapter channelAdapter;
    /** Loads channels whose URL is a page; created on first use. */
    public WebView pageView;

    /** The name of the last playback error's code. */
    public String lastError;
    public boolean everPlayed;
    public boolean behindLive;
    public boolean loadPending;
    public boolean extractionPending;
    /** Whether coming back to the screen restarts the channel. */
    public boolean restoreOnResume;
    public boolean got403;
    public long lastRetryAt = Long.MIN_VALUE;
    /** Counts stream loads; each load's PlayerEventListener carries its value. */
    public long loadToken;
    /** The load whose expiry warning has been shown. */
    public long lastSeekMs;
    /** Counts channel loads; bumping it makes earlier loads outdated. */
    public int loadEpoch;
    public int retryCount;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUi.setupWindow(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FrameLayout root = new FrameLayout(this);
        playerView = new StreamPlayerView(this);
        root.addView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        liveBadge = new TextView(this);
        liveBadge.setText("\u25CF LIVE");
        liveBadge.setTextColor(0xFFFFFFFF);
        liveBadge.setBackgroundColor(0xCCB00020);
        liveBadge.setPadding(Dimens.dp(this, 10), Dimens.dp(this, 4), Dimens.dp(this, 10), Dimens.dp(this, 4));
        liveBadge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        badgeLp.setMargins(0, Dimens.dp(this, 16), Dimens.dp(this, 16), 0);
        root.addView(liveBadge, badgeLp);

        // The list: each category's header, then its channels, categories in catalog order.
        channelAdapter = new ChannelListAdapter(this);
        channels = ChannelCatalog.loadChannels(this);
        int n = channels.size();
        channelNames = new String[n];
        channelUrls = new String[n];
        channelClearKeys = new String[n];
        ArrayList<String> categories = new ArrayList<String>();
        for (int i = 0; i < n; i++) {
            ChannelEntry e = (ChannelEntry) channels.get(i);
            channelNames[i] = e.name;
            channelUrls[i] = e.streamUrl;
            channelClearKeys[i] = e.clearKey;
            if (!categories.contains(e.category)) categories.add(e.category);
        }
        for (String category : categories) {
            channelAdapter.items.add(category.isEmpty() ? "Other" : category);
            for (int i = 0; i < n; i++) {
                if (((ChannelEntry) channels.get(i)).category.equals(category)) channelAdapter.items.add(channels.get(i));
            }
        }
        channelList = new ListView(this);
        // The rows take focus, so the D-pad moves through them and centre picks one.
        channelList.setItemsCanFocus(true);
        channelList.setBackgroundColor(0xE6101218);
        channelList.setAdapter(channelAdapter);
        channelList.setVisibility(View.GONE);
        root.addView(channelList, new FrameLayout.LayoutParams(Dimens.dp(this, 320), -1, Gravity.START));

        statusToast = new TextView(this);
        statusToast.setTextColor(0xFFFFFFFF);
        statusToast.setPadding(Dimens.dp(this, 16), Dimens.dp(this, 10), Dimens.dp(this, 16), Dimens.dp(this, 10));
        statusToast.setVisibility(View.GONE);
        FrameLayout.LayoutParams toastLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        toastLp.topMargin = Dimens.dp(this, 24);
        root.addView(statusToast, toastLp);
        splash = new SplashView(this);
        root.addView(splash, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);

        String name = getIntent().getStringExtra("channel_name");
        int index = -1;
        for (int i = 0; i < n && name != null; i++) {
            if (name.equals(channelNames[i])) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            showStatus("Channel not found.");
            return;
        }
        playChannel(index);
    }

    public String getChannelName(int index) {
        return channelNames != null && index >= 0 && index < channelNames.length ? channelNames[index] : null;
    }

    public String getCurrentClearKey() {
        return channelClearKeys != null && channelIndex >= 0 && channelIndex < channelClearKeys.length ? channelClearKeys[channelIndex] : null;
    }

    /** Shows the splash over the player with the status line s. */
    public void showStatus(String s) {
        splash.setStatus(s);
        splash.setVisibility(View.VISIBLE);
        splash.bringToFront();
        if (splash.pulseAnimator != null) splash.pulseAnimator.resume();
    }

    /** Live: no seeking, the LIVE badge. */
    public void configureLiveControls() {
        playerView.setShowRewindButton(false);
        playerView.setShowFastForwardButton(false);
        liveBadge.setVisibility(View.VISIBLE);
    }

    /** On demand or behind live: seeking, no badge. */
    public void configureVodControls() {
        playerView.setShowRewindButton(true);
        playerView.setShowFastForwardButton(true);
        liveBadge.setVisibility(View.GONE);
    }

    public boolean isPlaybackActive() {
        return !isFinishing() && !isDestroyed();
    }

    /** Tells the user, for the channel still playing, that catch-up can't be had. */
    public void onCatchupUnavailable(int index, long channelNum, String message) {
        if (index != channelIndex) return;
        statusToast.setBackgroundColor(0xE0202633);
        statusToast.setText(message);
        statusToast.setVisibility(View.VISIBLE);
        statusToast.bringToFront();
        handler.removeCallbacks(hideStatusTask);
        handler.postDelayed(hideStatusTask, 5_000L);
    }

    @Override
    public void onChannelSelected(Channel channel) {
        channelList.setVisibility(View.GONE);
        int index = channels.indexOf(channel);
        if (index >= 0) playChannel(index);
    }

    /** Starts channel index from scratch: a new epoch and a full retry budget. */
    public void playChannel(int index) {
        cleanupPlayer();
        channelIndex = index;
        loadEpoch++;
        retryCount = 0;
        retryMonitor.windowStart = System.currentTimeMillis();
        extractionPending = false;
        behindLive = false;
        catchupUrl = null;
        everPlayed = false;
        lastError = null;
        restoreOnResume = true;
        currentUrl = channelUrls[index];
        showStatus("Loading " + getChannelName(index) + "\u2026");
        loadCurrent();
    }

    /** Loads currentUrl: direct media into the player, a page through the web view first. */
    public void loadCurrent() {
        if (isDirectMediaUrl(currentUrl)) {
            startStream(currentUrl);
            return;
        }
        if (pageView == null) pageView = new WebView(this);
        pageView.setWebViewClient(new PlayerWebViewClient(this, channelIndex, loadEpoch));
        pageView.loadUrl(currentUrl);
    }

    /** A new player on url, with its own listener, load watchdog and slow-load check. */
    public void startStream(String url) {
        if (player != null) player.release();
        loadToken++;
        loadPending = true;
        player = new StreamPlayer();
        player.setListener(new PlayerEventListener(this, loadToken));
        handler.removeCallbacks(playbackWatchdog);
        handler.postDelayed(playbackWatchdog, 20_000L);
        handler.removeCallbacks(slowLoadTask);
        handler.postDelayed(slowLoadTask, 3_500L);
        player.play(url);
    }

    /** Stops the player, its pending checks and any scheduled reconnect. */
    public void cleanupPlayer() {
        handler.removeCallbacks(deferredLoadTask);
        handler.removeCallbacks(nearLiveTask);
        handler.removeCallbacks(stallTask);
        handler.removeCallbacks(playbackWatchdog);
        handler.removeCallbacks(slowLoadTask);
        if (reconnectTask != null) {
            handler.removeCallbacks(reconnectTask);
            reconnectTask = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        if (pageView != null) pageView.stopLoading();
        loadPending = false;
    }

    /** A URL is a page to load, not direct media, when its path ends in .html, .htm or .php. */
    public static boolean isDirectMediaUrl(String url) {
        if (url == null) return false;
        String path = Uri.parse(url).getPath();
        if (path == null) return true;
        path = path.toLowerCase(Locale.ROOT);
        return !(path.endsWith(".html") || path.endsWith(".htm") || path.endsWith(".php"));
    }

    /** Looks the current channel up again in the catalog, off the main thread, and plays what it finds. */
    public static void startNearLiveResolve(PlayerActivity activity) {
        new Thread(new TaskRunnable(15, new StreamLookupJob(activity)), "StreamLookup").start();
    }

    /**
     * The failed load is stopped. Within the retry budget a reconnect is scheduled, backing off
     * 2 s more each time (quickly for the first since playback last came up); once the budget is
     * spent the error is shown.
     */
    public static void handlePlayerError(PlayerActivity a) {
        if (!a.isPlaybackActive() || a.reconnectTask != null) return;
        a.cleanupPlayer();
        if (a.retryCount >= MAX_RETRIES) {
            a.showStatus("Can't play " + a.getChannelName(a.channelIndex)
                    + (a.lastError != null ? " (" + a.lastError + ")" : "") + ". Pick another channel.");
            return;
        }
        a.retryCount++;
        long delay = a.lastRetryAt == Long.MIN_VALUE ? 500L : 2_000L * a.retryCount;
        a.lastRetryAt = System.currentTimeMillis();
        a.showStatus("Reconnecting\u2026 (" + a.retryCount + "/" + MAX_RETRIES + ")");
        a.reconnectTask = new PlayerActivityTask(a, PlayerActivityTask.RECONNECT);
        a.handler.postDelayed(a.reconnectTask, delay);
    }

    /** The page opened for channel channelIndex in epoch loadEpoch has loaded: playback starts, unless outdated. */
    public static void startPlaybackLoad(PlayerActivity a, int channelIndex, int loadEpoch) {
        if (!a.isPlaybackActive() || channelIndex != a.channelIndex || loadEpoch != a.loadEpoch || a.player != null) return;
        a.startStream(a.currentUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean listShown = channelList.getVisibility() == View.VISIBLE;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (listShown) break;
                channelList.setVisibility(View.VISIBLE);
                channelList.bringToFront();
                channelList.requestFocus();
                return true;
            case KeyEvent.KEYCODE_BACK:
                if (!listShown) break;
                channelList.setVisibility(View.GONE);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (listShown) break;
                playerView.showController();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                // The catalog has no catch-up streams, so a request is answered as unavailable.
                handler.post(new TaskRunnable(11, new CatchupRequest(this, channelIndex, channelIndex + 1)));
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OtaUpdater.attach(this);
        OtaUpdater.resumePendingInstall(this);
        OtaUpdater.startCheck(this);
    }

    @Override
    protected void onPause() {
        OtaUpdater.release(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        cleanupPlayer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (restoreOnResume && channelIndex >= 0) playChannel(channelIndex);
    }

    @Override
    protected void onDestroy() {
        cleanupPlayer();
        handler.removeCallbacksAndMessages(null);
        if (pageView != null) pageView.destroy();
        super.onDestroy();
    }
}
