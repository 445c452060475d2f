package app.media;

import android.os.Handler;
import android.widget.TextView;

import com.draravex.exo.PlayerActivity;

import java.util.List;
import java.util.Objects;

import app.media.a01;
import app.media.bi0;
import app.media.hb0;
import app.media.ii0;
import app.media.ji0;
import app.media.ki0;
import app.media.lb0;
import app.media.li0;
import app.media.lu;
import app.media.nj;
import app.media.u31;
import app.media.wd0;
import app.media.wz0;
import app.media.x20;
import app.media.zf;

// ── Player event listener ─────────────────────────────────────────────────
public final class PlayerEventListener implements ki0 {
    public final PlayerActivity activity;
    public final long itemId;

    public PlayerEventListener(PlayerActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final void x(int playbackState) {
        // State 2 shows "Buffering…" and clears pending load, near-live and stall tasks. The stall
        // check is removed before it is re-posted, so repeated state-2 callbacks restart one 15 s
        // window instead of stacking several checks.
        if (playbackState == 2) {
            PlayerActivity outer = activity;
            outer.showStatus("Buffering\u2026");
            outer.handler.removeCallbacks(outer.deferredLoadTask);
            outer.handler.removeCallbacks(outer.nearLiveTask);
            outer.handler.removeCallbacks(outer.stallTask);
            outer.handler.postDelayed(outer.stallTask, 15_000);
        } else if (playbackState == 3) {
            // State 3 cancels the stall check and the watchdog first, so neither can fire after
            // playback is ready.
            activity.handler.removeCallbacks(activity.stallTask);
            activity.handler.removeCallbacks(activity.playbackWatchdog);
            activity.everPlayed = true;
            System.currentTimeMillis();
            activity.handler.post(new PlayerActivityTask(activity, 15));
            if (activity.behindLive) {
                activity.configureVodControls();
                activity.playerView.j();
            } else {
                activity.configureLiveControls();
            }
            // Remove-then-post keeps at most one pending copy of each task; every state-3 callback
            // restarts the 5 s and 60 s delays.
            activity.handler.removeCallbacks(activity.deferredLoadTask);
            activity.lastRetryAt = Long.MIN_VALUE;
            activity.handler.postDelayed(activity.deferredLoadTask, 5_000);
            activity.handler.removeCallbacks(activity.nearLiveTask);
            activity.handler.postDelayed(activity.nearLiveTask, 60_000L);
            // The slow-load check is re-armed for 3.5 s only while a load is still pending.
            if (activity.loadPending) {
                activity.handler.removeCallbacks(activity.slowLoadTask);
                activity.handler.postDelayed(activity.slowLoadTask, 3_500);
            }
        } else if (playbackState == 4 && activity.catchupUrl == null) {
            if (!activity.behindLive) {
                activity.showStatus("Reconnecting\u2026");
                // A non-empty clear key on a direct media URL goes to near-live resolving; any
                // other stream, including a null or empty key, goes to the general error handler.
                if (activity.getCurrentClearKey() != null
                    && !activity.getCurrentClearKey().isEmpty()
                    && PlayerActivity.isDirectMediaUrl(activity.currentUrl)) {
                    PlayerActivity.startNearLiveResolve(activity);
                } else {
                    PlayerActivity.handlePlayerError(activity);
                }
            }
        }
    }

    @Override
    public final void J(lu error) {
        PlayerActivity outer = activity;
        Handler h = outer.handler;
        // Readable name of the playback error code
        String code;
        // Codes not listed fall to the default branch: 1000000 and above read "custom error code",
        // anything else "invalid error code". Only this name is stored in lastError.
        switch (error.i) {
            case 1000: code = "ERROR_CODE_UNSPECIFIED"; break;
            case 1001: code = "ERROR_CODE_REMOTE_ERROR"; break;
            case 1002: code = "ERROR_CODE_BEHIND_LIVE_WINDOW"; break;
            case 1003: code = "ERROR_CODE_TIMEOUT"; break;
            case 1004: code = "ERROR_CODE_FAILED_RUNTIME_CHECK"; break;
            case 2000: code = "ERROR_CODE_IO_UNSPECIFIED"; break;
            case 2001: code = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED"; break;
            case 2002: code = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT"; break;
            case 2003: code = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE"; break;
            case 2004: code = "ERROR_CODE_IO_BAD_HTTP_STATUS"; break;
            case 2005: code = "ERROR_CODE_IO_FILE_NOT_FOUND"; break;
            case 2006: code = "ERROR_CODE_IO_NO_PERMISSION"; break;
            case 2007: code = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED"; break;
            case 2008: code = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE"; break;
            case 3001: code = "ERROR_CODE_PARSING_CONTAINER_MALFORMED"; break;
            case 3002: code = "ERROR_CODE_PARSING_MANIFEST_MALFORMED"; break;
            case 3003: code = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED"; break;
            case 3004: code = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED"; break;
            case 4001: code = "ERROR_CODE_DECODER_INIT_FAILED"; break;
            case 4002: code = "ERROR_CODE_DECODER_QUERY_FAILED"; break;
            case 4003: code = "ERROR_CODE_DECODING_FAILED"; break;
            case 4004: code = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES"; break;
            case 4005: code = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED"; break;
            case 4006: code = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED"; break;
            case 5001: code = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED"; break;
            case 5002: code = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED"; break;
            case 5003: code = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED"; break;
            case 5004: code = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED"; break;
            case 7000: code = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED"; break;
            case 7001: code = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED"; break;
            case 6000: code = "ERROR_CODE_DRM_UNSPECIFIED"; break;
            case 6001: code = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED"; break;
            case 6002: code = "ERROR_CODE_DRM_PROVISIONING_FAILED"; break;
            case 6003: code = "ERROR_CODE_DRM_CONTENT_ERROR"; break;
            case 6004: code = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED"; break;
            case 6005: code = "ERROR_CODE_DRM_DISALLOWED_OPERATION"; break;
            case 6006: code = "ERROR_CODE_DRM_SYSTEM_ERROR"; break;
            case 6007: code = "ERROR_CODE_DRM_DEVICE_REVOKED"; break;
            case 6008: code = "ERROR_CODE_DRM_LICENSE_EXPIRED"; break;
            case -102: code = "ERROR_CODE_AUTHENTICATION_EXPIRED"; break;
            case -103: code = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED"; break;
            case -104: code = "ERROR_CODE_CONCURRENT_STREAM_LIMIT"; break;
            case -105: code = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED"; break;
            case -106: code = "ERROR_CODE_NOT_AVAILABLE_IN_REGION"; break;
            case -107: code = "ERROR_CODE_SKIP_LIMIT_REACHED"; break;
            case -108: code = "ERROR_CODE_SETUP_REQUIRED"; break;
            case -110: code = "ERROR_CODE_CONTENT_ALREADY_PLAYING"; break;
            case -109: code = "ERROR_CODE_END_OF_PLAYLIST"; break;
            case -100: code = "ERROR_CODE_DISCONNECTED"; break;
            case -6:   code = "ERROR_CODE_NOT_SUPPORTED"; break;
            case -4:   code = "ERROR_CODE_PERMISSION_DENIED"; break;
            case -3:   code = "ERROR_CODE_BAD_VALUE"; break;
            case -2:   code = "ERROR_CODE_INVALID_STATE"; break;
            default:
                code = error.i >= 1000000 ? "custom error code" : "invalid error code";
                break;
        }
        activity.lastError = code;
        error.getMessage();
        Throwable cause = error.getCause();
        int depth = 0;
        while (cause != null && depth++ < 6) {
            cause.getMessage();
            if (cause instanceof x20) {
                Objects.toString(((x20) cause).j.a);
            }
            cause = cause.getCause();
        }
        // The walk starts at the error itself and checks at most 12 throwables, so a cyclic cause
        // chain still ends. A zf anywhere in it switches to near-live resolving and no ErrorTask
        // is posted.
        depth = 0;
        boolean sourceErrHit = false;
        Throwable walk = error;
        while (walk != null && depth++ < 12) {
            if (walk instanceof zf) {
                sourceErrHit = true;
                break;
            }
            walk = walk.getCause();
        }
        if (sourceErrHit) {
            PlayerActivity.startNearLiveResolve(activity);
            return;
        }
        // Code 1002 gets ErrorTask variant 0 and every other code variant 1. Both are queued on
        // the handler, so they run after this callback returns.
        if (error.i == 1002) {
            h.post(new ErrorTask(this, 0));
            return;
        }
        h.post(new ErrorTask(this, 1));
    }

    /**
     * The callbacks with empty bodies are deliberate no-ops.
     */
    @Override public final void A(ji0 value) {}
    @Override
    public final void l() {
        PlayerActivity outer = activity;
        if (outer.channelIndex >= 0) outer.getChannelName(outer.channelIndex);
        outer.handler.post(new PlayerActivityTask(outer, 15));
        long capturedToken = itemId;
        PlayerActivityTask hideStatus = outer.hideStatusTask;
        Handler mainHandler = outer.handler;
        TextView wrap = outer.statusToast;
        // The warning is skipped for a listener whose itemId no longer equals loadToken. Storing
        // the token in lastSeekMs below makes it show at most once per load.
        if (wrap != null && capturedToken == outer.loadToken && outer.lastSeekMs != capturedToken) {
            String warn = AuthStore.getExpiryWarning(outer);
            // An empty warning hides the toast (8 is View.GONE) without recording the token.
            if (warn.isEmpty()) {
                wrap.setVisibility(8);
            } else {
                outer.lastSeekMs = capturedToken;
                // Both colours use alpha 0xE0, which is 224/255, about 88 % opaque. The grace
                // period picks the first colour.
                wrap.setBackgroundColor(AuthStore.isInGracePeriod(outer) ? 0xE0B00020 : 0xE0B45309);
                wrap.setText("⚠  " + warn);
                wrap.setVisibility(0);
                wrap.bringToFront();
                // The hide task is removed before posting, so each new warning gets a full 5 s.
                mainHandler.removeCallbacks(hideStatus);
                mainHandler.postDelayed(hideStatus, 5_000L);
            }
        }
        activity.handler.removeCallbacks(activity.playbackWatchdog);
        if (activity.loadPending) {
            activity.handler.removeCallbacks(activity.slowLoadTask);
            activity.handler.postDelayed(activity.slowLoadTask, 3_500);
        }
        // A null array or an index outside it yields "" for both the key and the URL.
        String ck = (activity.channelClearKeys != null && activity.channelIndex >= 0 && activity.channelIndex < activity.channelClearKeys.length) ? activity.channelClearKeys[activity.channelIndex] : "";
        String u = (activity.channelUrls != null && activity.channelIndex >= 0 && activity.channelIndex < activity.channelUrls.length) ? activity.channelUrls[activity.channelIndex] : "";
        if (!activity.extractionPending && !activity.behindLive && ChannelCatalog.hasLicense(u, ck)) {
            // The extractionPending flag is set before posting, so later callbacks cannot queue a
            // second ChannelTask. The index and epoch are copied now, and the task gets these
            // values even if either changes within the 700 ms.
            activity.extractionPending = true; int _i = activity.channelIndex; int _ep = activity.loadEpoch;
            activity.handler.postDelayed(new ChannelTask(this, _i, _ep, 2), 700);
        }
    }
    @Override public final void E(boolean flag) {}
    @Override public final void F(int first, int second) {}
    @Override public final void G(wd0 value) {}
    @Override public final void K(boolean flag) {}
    @Override public final void b(u31 value) {}
    @Override public final void c(int code) {}
    @Override public final void d(ii0 value) {}
    @Override public final void e(int code) {}
    @Override public final void f(lu error) {}
    @Override public final void g(int code) {}
    @Override public final void h(wz0 value) {}
    @Override public final void i(bi0 value) {}
    @Override public final void j(a01 value) {}
    @Override public final void k(boolean flag) {}
    @Override public final void n(boolean flag) {}
    @Override public final void o(List list) {}
    @Override public final void p(nj value) {}
    @Override public final void s(int code, boolean flag) {}
    @Override public final void t(int code, boolean flag) {}
    @Override public final void v(int code, li0 first, li0 second) {}
    @Override public final void w(int code) {}
    @Override public final void y(hb0 value, int code) {}
    @Override public final void z(lb0 value) {}
}
