/*
 * Reacts to a player's state changes, errors and first rendered frame by updating the owning
 * PlayerActivity's fields and scheduling its tasks on that activity's handler. Most of its work is
 * removing a pending runnable and re-posting it, so each timer restarts rather than piling up.
 * Errors are given a readable name and then sent either to near-live resolving or to an ErrorTask.
 * The first frame may also show an expiry warning once per load and schedule a ChannelTask.
 */
package app.media;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.source.BehindLiveWindowException;

import com.draravex.exo.PlayerActivity;

import java.util.Objects;

public final class PlayerEventListener implements Player.Listener {
    /**
     * The activity owns every handler, runnable and flag this listener reads or changes; the
     * listener keeps no state of its own beyond these two fields.
     */
    public final PlayerActivity activity;
    /**
     * Load token fixed when the listener is built; onRenderedFirstFrame compares it with the
     * activity's current loadToken, so a listener left over from an earlier load shows no warning.
     */
    public final long itemId;

    public PlayerEventListener(PlayerActivity activity, long itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // Buffering shows "Buffering…" and clears pending load, near-live and stall tasks. The stall
        // check is removed before it is re-posted, so repeated buffering callbacks restart one 15 s
        // window instead of stacking several checks.
        if (playbackState == Player.STATE_BUFFERING) {
            activity.showStatus("Buffering\u2026");
            activity.handler.removeCallbacks(activity.deferredLoadTask);
            activity.handler.removeCallbacks(activity.nearLiveTask);
            activity.handler.removeCallbacks(activity.stallTask);
            activity.handler.postDelayed(activity.stallTask, 15_000);
        } else if (playbackState == Player.STATE_READY) {
            // Ready cancels the stall check and the watchdog first, so neither can fire after
            // playback is ready.
            activity.handler.removeCallbacks(activity.stallTask);
            activity.handler.removeCallbacks(activity.playbackWatchdog);
            activity.everPlayed = true;
            System.currentTimeMillis();
            // Posted rather than run here, so the task runs after this callback returns;
            // onRenderedFirstFrame posts the same variant 15.
            activity.handler.post(new PlayerActivityTask(activity, 15));
            // When behindLive is set, ready playback gets the VOD controls with the controller
            // shown; otherwise it gets the live controls.
            if (activity.behindLive) {
                activity.configureVodControls();
                activity.playerView.showController();
            } else {
                activity.configureLiveControls();
            }
            // Remove-then-post keeps at most one pending copy of each task; every ready callback
            // restarts the 5 s and 60 s delays.
            activity.handler.removeCallbacks(activity.deferredLoadTask);
            // lastRetryAt is reset to Long.MIN_VALUE on every ready callback, together with
            // re-arming the deferred load task.
            activity.lastRetryAt = Long.MIN_VALUE;
            activity.handler.postDelayed(activity.deferredLoadTask, 5_000);
            activity.handler.removeCallbacks(activity.nearLiveTask);
            activity.handler.postDelayed(activity.nearLiveTask, 60_000L);
            // slowLoadTask is re-armed for 3.5 s only while a load is still pending;
            // onRenderedFirstFrame repeats the same step.
            if (activity.loadPending) {
                activity.handler.removeCallbacks(activity.slowLoadTask);
                activity.handler.postDelayed(activity.slowLoadTask, 3_500);
            }
        } else if (playbackState == Player.STATE_ENDED && activity.catchupUrl == null) {
            // ENDED is handled only when there is no catch-up URL and the activity is not behind
            // live; in every other case the end of playback is ignored here.
            if (!activity.behindLive) {
                activity.showStatus("Reconnecting\u2026");
                // Near-live resolving needs both a non-empty clear key and a direct media URL;
                // failing either check, the end is treated like a player error.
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
    public final void onPlayerError(PlaybackException error) {
        Handler h = activity.handler;
        // Readable name of the playback error code
        String code;
        // Maps the numeric error code to its constant name for lastError, e.g. 2004 gives
        // "ERROR_CODE_IO_BAD_HTTP_STATUS". Codes not listed fall to the default: 1000000 or more
        // gives "custom error code", and anything else, e.g. 9999, gives "invalid error code".
        switch (error.errorCode) {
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
                code = error.errorCode >= 1000000 ? "custom error code" : "invalid error code";
                break;
        }
        // lastError holds the name string, not the numeric code.
        activity.lastError = code;
        error.getMessage();
        Throwable cause = error.getCause();
        int depth = 0;
        // depth++ < 6 lets at most six causes through, starting below the error itself, so a
        // cyclic cause chain cannot loop forever.
        while (cause != null && depth++ < 6) {
            cause.getMessage();
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                Objects.toString(((HttpDataSource.InvalidResponseCodeException) cause).dataSpec.uri);
            }
            cause = cause.getCause();
        }
        // The walk starts at the error itself and checks at most 12 throwables, so a cyclic cause
        // chain still ends. A BehindLiveWindowException anywhere in it switches to near-live
        // resolving and no ErrorTask is posted.
        depth = 0;
        boolean sourceErrHit = false;
        Throwable walk = error;
        while (walk != null && depth++ < 12) {
            if (walk instanceof BehindLiveWindowException) {
                sourceErrHit = true;
                break;
            }
            walk = walk.getCause();
        }
        // This cause check runs before the errorCode check, so an error coded
        // ERROR_CODE_BEHIND_LIVE_WINDOW whose chain also holds a BehindLiveWindowException goes to
        // near-live resolving, not to ErrorTask variant 0.
        if (sourceErrHit) {
            PlayerActivity.startNearLiveResolve(activity);
            return;
        }
        // ERROR_CODE_BEHIND_LIVE_WINDOW gets ErrorTask variant 0 and every other code variant 1. Both are queued on
        // the handler, so they run after this callback returns.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            h.post(new ErrorTask(this, 0));
            return;
        }
        h.post(new ErrorTask(this, 1));
    }

    @Override
    public final void onRenderedFirstFrame() {
        PlayerActivity outer = activity;
        if (outer.channelIndex >= 0) outer.getChannelName(outer.channelIndex);
        outer.handler.post(new PlayerActivityTask(outer, 15));
        long capturedToken = itemId;
        PlayerActivityTask hideStatus = outer.hideStatusTask;
        Handler mainHandler = outer.handler;
        TextView wrap = outer.statusToast;
        // The warning shows only when the toast view exists, this listener's token is the
        // activity's current loadToken, and lastSeekMs does not already hold that token. E.g.
        // itemId 7, loadToken 7, lastSeekMs 3: the warning shows and lastSeekMs becomes 7, so a
        // second first-frame callback for load 7 skips it.
        if (wrap != null && capturedToken == outer.loadToken && outer.lastSeekMs != capturedToken) {
            String warn = AuthStore.getExpiryWarning(outer);
            // An empty warning hides the toast without recording the token.
            if (warn.isEmpty()) {
                wrap.setVisibility(View.GONE);
            } else {
                outer.lastSeekMs = capturedToken;
                // The background is one of two ARGB colors with alpha 0xE0, chosen by whether
                // AuthStore reports a grace period.
                wrap.setBackgroundColor(AuthStore.isInGracePeriod(outer) ? 0xE0B00020 : 0xE0B45309);
                wrap.setText("⚠  " + warn);
                wrap.setVisibility(View.VISIBLE);
                wrap.bringToFront();
                // Removing before posting lets a new warning restart the 5 s hide delay rather
                // than being hidden early by an older pending hide.
                mainHandler.removeCallbacks(hideStatus);
                mainHandler.postDelayed(hideStatus, 5_000L);
            }
        }
        // The first frame cancels the playback watchdog, as the ready state does.
        activity.handler.removeCallbacks(activity.playbackWatchdog);
        if (activity.loadPending) {
            activity.handler.removeCallbacks(activity.slowLoadTask);
            activity.handler.postDelayed(activity.slowLoadTask, 3_500);
        }
        // Both lookups check the index against their own array and fall back to "" when the array
        // is null or the index is out of range.
        String ck = (activity.channelClearKeys != null && activity.channelIndex >= 0 && activity.channelIndex < activity.channelClearKeys.length) ? activity.channelClearKeys[activity.channelIndex] : "";
        String u = (activity.channelUrls != null && activity.channelIndex >= 0 && activity.channelIndex < activity.channelUrls.length) ? activity.channelUrls[activity.channelIndex] : "";
        // extractionPending is set before posting, so further first frames schedule no second
        // ChannelTask until something else clears it. The task also requires that the activity is
        // not behind live and that ChannelCatalog reports a license for this URL and key.
        if (!activity.extractionPending && !activity.behindLive && ChannelCatalog.hasLicense(u, ck)) {
            // The channel index and loadEpoch are captured now, so the task posted 700 ms later
            // receives the values from scheduling time, not whatever the activity holds when the
            // task runs.
            activity.extractionPending = true; int index = activity.channelIndex; int epoch = activity.loadEpoch;
            activity.handler.postDelayed(new ChannelTask(this, index, epoch, 2), 700);
        }
    }
}
