package app.media;

import android.media.MediaDrm;
import android.os.Looper;

import java.util.ArrayList;

/**
 * The sessions of one MediaDrm. The device's events (what the event type, obj the session id)
 * reach them on the playback looper through MultiHandler2 role 3.
 */
public final class DrmSessionManager {
    public final ArrayList<DrmSession> sessions = new ArrayList<>();
    public final MultiHandler2 handler;

    public DrmSessionManager(MediaDrm drm, Looper looper) {
        handler = new MultiHandler2(this, looper, 3);
        drm.setOnEventListener((mediaDrm, sessionId, event, extra, data) -> handler.obtainMessage(event, sessionId).sendToTarget());
    }
}
