/*
 * Runs media-codec queuing and DRM session work on a chosen Looper. The role set at construction
 * fixes how handleMessage reads message.what and message.obj and what type target is cast to.
 * Codec failures are not thrown back to the sender but parked in the enqueuer's pendingError,
 * where only the first is kept. DRM replies arrive as Pair objects whose first element must match
 * the session's pending request token, so stale replies are dropped.
 */
package app.media;

import android.content.DialogInterface;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One Handler with four roles. Role 0 handles dialog clicks and dismissal, with
 * target a weak reference to the dialog. Role 1 queues codec input for AsyncBufferEnqueuer. Role 2
 * handles DRM provisioning and key responses. Any other role handles session events for
 * DrmSessionManager.
 */
public final class MultiHandler2 extends Handler {
    /**
     * Cast according to role: a WeakReference to the dialog, an AsyncBufferEnqueuer, a DrmSession
     * or a DrmSessionManager. It stays null after the no-argument constructor.
     */
    public Object target;
    public final int role;

    /**
     * Binds to the calling thread's Looper with role 0 and leaves target unset.
     */
    public MultiHandler2() {
        super();
        this.role = 0;
    }

    /**
     * For role 2, what 1 is a provisioning reply and what 2 a key reply. obj is a Pair of the
     * request token and either a DrmResponse or a Throwable. Any other what is ignored.
     */
    private final void handleSessionMessage(Message message) {
        Pair pair = (Pair) message.obj;
        Object response = pair.second;
        if (message.what != 1) {
            if (message.what == 2) {
                DrmSession session = (DrmSession) this.target;
                // The reply is applied only if it answers the current key request and the session
                // is still active; a superseded reply is dropped without effect.
                if (pair.first == session.pendingKeyRequest && session.isActive()) {
                    session.pendingKeyRequest = null;
                    EventPayload event;
                    // Under the session lock, the pending request handle is cancelled and cleared.
                    // getClass() throws NullPointerException if no request was pending.
                    synchronized (session.lock) {
                        PendingRequest request = session.pendingRequest;
                        request.getClass();
                        event = new EventPayload(6);
                        ((RequestHandle) request.handle).cancel();
                        session.pendingRequest = null;
                    }
                    // A failure delivered in the reply goes to onError with false, while one
                    // thrown while applying the response goes with true.
                    if ((response instanceof Exception) || (response instanceof NoSuchMethodError)) {
                        session.onError((Throwable) response, false);
                        return;
                    }
                    try {
                        byte[] responseData = ((DrmResponse) response).data;
                        byte[] keySetId = session.drm.provideKeyResponse(session.sessionId, responseData);
                        // An offline key set id already held is replaced only by a non-empty new
                        // one. If none was held, the returned id is not stored.
                        if (session.offlineKeySetId != null) {
                            if (keySetId != null && keySetId.length != 0) {
                                session.offlineKeySetId = keySetId;
                            }
                        }
                        // State 4 is the value the session-manager role checks before a what-2
                        // message triggers a new license request.
                        session.state = 4;
                        session.dispatch(new EventCallback(6, event));
                    } catch (Exception | NoSuchMethodError e) {
                        session.onError(e, true);
                    }
                }
            }
        } else {
            DrmSession session = (DrmSession) this.target;
            ProvisionManager provisioner = session.provisioner;
            // A provisioning reply counts only if it matches the pending token and the session is
            // in state 2 or active.
            if (pair.first == session.pendingProvisionRequest && (session.state == 2 || session.isActive())) {
                session.pendingProvisionRequest = null;
                if (response instanceof Exception) {
                    provisioner.onProvisionError((Exception) response, false);
                    return;
                }
                try {
                    session.drm.provideProvisionResponse(((DrmResponse) response).data);
                } catch (Exception e) {
                    provisioner.onProvisionError(e, true);
                    return;
                }
                // The waiting sessions are copied and the live list cleared before the retry loop,
                // so sessions added meanwhile go to the fresh list, not the one being iterated.
                // Each session that opens then requests a license with true.
                provisioner.provisioningSession = null;
                ImmutableSnapshot snapshot = ImmutableSnapshot.copyOf(provisioner.sessions);
                provisioner.sessions.clear();
                ReadOnlyListIterator iterator = snapshot.listIterator(0);
                while (iterator.hasNext()) {
                    DrmSession waiting = (DrmSession) iterator.next();
                    if (waiting.tryOpen()) {
                        waiting.requestLicense(true);
                    }
                }
            }
        }
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.role) {
            // A what equal to a DialogInterface button constant treats obj as the click listener.
            // A what of 1 treats obj as the dialog to dismiss. Any other value is ignored.
            case 0:
                // The dialog is held weakly, so get() may return null.
                if (message.what == DialogInterface.BUTTON_NEUTRAL || message.what == DialogInterface.BUTTON_NEGATIVE || message.what == DialogInterface.BUTTON_POSITIVE) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                } else {
                    if (message.what != 1) {
                        return;
                    }
                    ((DialogInterface) message.obj).dismiss();
                }
                break;
            // For this role, what 1 queues a plain input buffer, 2 a secure one with CryptoInfo, 3
            // opens the enqueuer's condition, and 4 applies codec parameters from a Bundle. Any
            // other value records an IllegalStateException.
            case 1:
                AsyncBufferEnqueuer enqueuer = (AsyncBufferEnqueuer) this.target;
                QueueParams params = null;
                if (message.what == 1) {
                    params = (QueueParams) message.obj;
                    int index = params.index;
                    int size = params.size;
                    long timeUs = params.timeUs;
                    int flags = params.flags;
                    try {
                        enqueuer.codec.queueInputBuffer(index, 0, size, timeUs, flags);
                    } catch (RuntimeException e) {
                        // The error is set only if none is stored yet. The loop retries
                        // compareAndSet while the slot is still null, so the first error wins and
                        // later ones are discarded.
                        while (!enqueuer.pendingError.compareAndSet(null, e) && enqueuer.pendingError.get() == null) {
                        }
                    }
                } else if (message.what != 2) {
                    if (message.what == 3) {
                        enqueuer.condition.open();
                    } else if (message.what != 4) {
                        IllegalStateException illegalStateException = new IllegalStateException(String.valueOf(message.what));
                        while (!enqueuer.pendingError.compareAndSet(null, illegalStateException) && enqueuer.pendingError.get() == null) {
                        }
                    } else {
                        Bundle bundle = (Bundle) message.obj;
                        try {
                            enqueuer.codec.setParameters(bundle);
                        } catch (RuntimeException e) {
                            while (!enqueuer.pendingError.compareAndSet(null, e) && enqueuer.pendingError.get() == null) {
                            }
                        }
                    }
                } else {
                    QueueParams secureParams = (QueueParams) message.obj;
                    int index = secureParams.index;
                    MediaCodec.CryptoInfo cryptoInfo = secureParams.cryptoInfo;
                    long timeUs = secureParams.timeUs;
                    int flags = secureParams.flags;
                    try {
                        // Secure queuing is serialized across all enqueuers by the shared static
                        // CRYPTO_LOCK.
                        synchronized (AsyncBufferEnqueuer.CRYPTO_LOCK) {
                            enqueuer.codec.queueSecureInputBuffer(index, 0, cryptoInfo, timeUs, flags);
                        }
                    } catch (RuntimeException e) {
                        while (!enqueuer.pendingError.compareAndSet(null, e) && enqueuer.pendingError.get() == null) {
                        }
                    }
                    params = secureParams;
                }
                // Only buffer-queue messages carry QueueParams, and they return to the pool
                // whether or not queuing succeeded.
                if (params != null) {
                    AsyncBufferEnqueuer.recycle(params);
                    break;
                }
                break;
            case 2:
                handleSessionMessage(message);
                break;
            // obj is a session id, and a null id does nothing. The first session with a matching
            // id decides the outcome: only what 2 on a session in state 4 calls
            // requestLicense(false).
            default:
                byte[] sessionId = (byte[]) message.obj;
                if (sessionId != null) {
                    ArrayList sessions = ((DrmSessionManager) this.target).sessions;
                    int count = sessions.size();
                    for (int index = 0; index < count; index++) {
                        DrmSession session = (DrmSession) sessions.get(index);
                        // checkThread runs on every session compared, before its id is tested.
                        session.checkThread();
                        if (Arrays.equals(session.sessionId, sessionId)) {
                            if (message.what != 2 || session.state != 4) {
                                return;
                            }
                            session.requestLicense(false);
                            return;
                        }
                    }
                    return;
                }
                break;
        }
    }

    public MultiHandler2(Object target, Looper looper, int role) {
        super(looper);
        this.role = role;
        this.target = target;
    }
}
