package app.media;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Provisions the device once for all sessions that need it: the first one sends the request,
 * and all of them wait in sessions until the reply.
 */
public final class ProvisionManager {
    public final HashSet<DrmSession> sessions = new HashSet<>();
    public DrmSession provisioningSession;

    public void provisionRequired(DrmSession session) {
        sessions.add(session);
        if (provisioningSession == null) {
            provisioningSession = session;
            session.requestProvision();
        }
    }

    /** Fails every waiting session; fromDevice as in DrmSession.onError. */
    public void onProvisionError(Exception e, boolean fromDevice) {
        provisioningSession = null;
        ArrayList<DrmSession> waiting = new ArrayList<>(sessions);
        sessions.clear();
        for (DrmSession session : waiting) {
            session.onError(e, fromDevice);
        }
    }
}
