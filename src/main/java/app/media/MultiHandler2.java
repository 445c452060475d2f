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
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One Handler with four roles chosen by what. Role 0 handles dialog clicks and dismissal, with
 * target a weak reference to the dialog. Role 1 queues codec input for AsyncBufferEnqueuer. Role 2
 * handles DRM provisioning and key responses. Any other role handles session events for
 * DrmSessionManager.
 */
public final class MultiHandler2 extends Handler {
    public Object target;
    public final int what;

    public MultiHandler2() {
        super();
        this.what = 0;
    }

    /**
     * obj pairs a request with its response or error. A reply is applied only if that request is
     * still the session's pending one, so stale replies are dropped.
     */
    private final void handleSessionMessage(Message message) {
        Pair pair = (Pair) message.obj;
        Object obj = pair.first;
        Object obj2 = pair.second;
        int i = message.what;
        if (i != 1) {
            if (i == 2) {
                DrmSession session = (DrmSession) this.target;
                if (obj == session.pendingKeyRequest && session.isActive()) {
                    session.pendingKeyRequest = null;
                    EventPayload event;
                    synchronized (session.lock) {
                        PendingRequest request = session.pendingRequest;
                        // Throws if no request is pending.
                        request.getClass();
                        event = new EventPayload(6);
                        ((RequestHandle) request.handle).cancel();
                        session.pendingRequest = null;
                    }
                    if ((obj2 instanceof Exception) || (obj2 instanceof NoSuchMethodError)) {
                        session.onError((Throwable) obj2, false);
                        return;
                    }
                    try {
                        byte[] responseData = ((DrmResponse) obj2).data;
                        byte[] keySetId = session.drm.provideKeyResponse(session.sessionId, responseData);
                        // The offline key set id is replaced only when one already exists and the
                        // new id is non-empty.
                        if (session.offlineKeySetId != null) {
                            if (keySetId != null && keySetId.length != 0) {
                                session.offlineKeySetId = keySetId;
                            }
                        }
                        session.state = 4;
                        session.dispatch(new EventCallback(6, event));
                    } catch (Exception | NoSuchMethodError e) {
                        session.onError(e, true);
                    }
                }
            }
        } else {
            DrmSession session2 = (DrmSession) this.target;
            ProvisionManager provisioner = session2.provisioner;
            // A provisioning reply is accepted in state 2 or while the session is active.
            if (obj == session2.pendingProvisionRequest && (session2.state == 2 || session2.isActive())) {
                session2.pendingProvisionRequest = null;
                if (obj2 instanceof Exception) {
                    provisioner.onProvisionError((Exception) obj2, false);
                    return;
                }
                try {
                    session2.drm.provideProvisionResponse(((DrmResponse) obj2).data);
                } catch (Exception e2) {
                    provisioner.onProvisionError(e2, true);
                    return;
                }
                provisioner.provisioningSession = null;
                HashSet hashSet = (HashSet) provisioner.sessions;
                // The set is copied and cleared before reopening, so tryOpen can change it without
                // disturbing this loop.
                ImmutableSnapshot snapshot = ImmutableSnapshot.copyOf(hashSet);
                hashSet.clear();
                ReadOnlyListIterator iterator = snapshot.listIterator(0);
                while (iterator.hasNext()) {
                    DrmSession session3 = (DrmSession) iterator.next();
                    if (session3.tryOpen()) {
                        session3.requestLicense(true);
                    }
                }
            }
        }
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (this.what) {
            case 0:
                int i = message.what;
                // These are the DialogInterface button codes. The dialog is held weakly, so get()
                // may return null.
                if (i == -3 || i == -2 || i == -1) {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) ((WeakReference) this.target).get(), message.what);
                } else {
                    if (i != 1) {
                        return;
                    }
                    ((DialogInterface) message.obj).dismiss();
                }
                break;
            case 1:
                AsyncBufferEnqueuer enqueuer = (AsyncBufferEnqueuer) this.target;
                int i2 = message.what;
                QueueParams params = null;
                if (i2 == 1) {
                    params = (QueueParams) message.obj;
                    int i3 = params.index;
                    int i4 = params.size;
                    long j = params.timeUs;
                    int i5 = params.flags;
                    try {
                        enqueuer.codec.queueInputBuffer(i3, 0, i4, j, i5);
                    } catch (RuntimeException e) {
                        AtomicReference atomicReference = enqueuer.pendingError;
                        // Only the first error is kept. The loop ends once any error is stored.
                        while (!atomicReference.compareAndSet(null, e) && atomicReference.get() == null) {
                        }
                    }
                } else if (i2 != 2) {
                    if (i2 == 3) {
                        // Messages run in order, so everything queued before this one has already
                        // been handled.
                        enqueuer.condition.open();
                    } else if (i2 != 4) {
                        AtomicReference atomicReference2 = enqueuer.pendingError;
                        // Unknown codes are recorded as errors the same way.
                        IllegalStateException illegalStateException = new IllegalStateException(String.valueOf(message.what));
                        while (!atomicReference2.compareAndSet(null, illegalStateException) && atomicReference2.get() == null) {
                        }
                    } else {
                        Bundle bundle = (Bundle) message.obj;
                        try {
                            enqueuer.codec.setParameters(bundle);
                        } catch (RuntimeException e2) {
                            AtomicReference atomicReference3 = enqueuer.pendingError;
                            while (!atomicReference3.compareAndSet(null, e2) && atomicReference3.get() == null) {
                            }
                        }
                    }
                } else {
                    QueueParams secureParams = (QueueParams) message.obj;
                    int i6 = secureParams.index;
                    MediaCodec.CryptoInfo cryptoInfo = secureParams.cryptoInfo;
                    long j2 = secureParams.timeUs;
                    int i7 = secureParams.flags;
                    try {
                        // The static lock serializes secure queueing across all enqueuers.
                        synchronized (AsyncBufferEnqueuer.CRYPTO_LOCK) {
                            enqueuer.codec.queueSecureInputBuffer(i6, 0, cryptoInfo, j2, i7);
                        }
                    } catch (RuntimeException e3) {
                        AtomicReference atomicReference4 = enqueuer.pendingError;
                        while (!atomicReference4.compareAndSet(null, e3) && atomicReference4.get() == null) {
                        }
                    }
                    params = secureParams;
                }
                // Params from codes 1 and 2 are recycled whether or not queueing succeeded.
                if (params != null) {
                    AsyncBufferEnqueuer.recycle(params);
                    break;
                }
                break;
            case 2:
                handleSessionMessage(message);
                break;
            default:
                byte[] bArr = (byte[]) message.obj;
                // obj is a session id, and null ids are ignored. Only the first matching session
                // reacts, and only to code 2 in state 4.
                if (bArr != null) {
                    ArrayList sessions = ((DrmSessionManager) this.target).sessions;
                    int count = sessions.size();
                    for (int index = 0; index < count; index++) {
                        DrmSession session = (DrmSession) sessions.get(index);
                        session.checkThread();
                        if (Arrays.equals(session.sessionId, bArr)) {
                            if (message.what != 2 || session.state != 4) {
                                return;
                            }
                            String str = MetadataRendererTag.TAG;
                            session.requestLicense(false);
                            return;
                        }
                    }
                    return;
                }
                break;
        }
    }

    public MultiHandler2(Object obj, Looper looper, int i) {
        super(looper);
        this.what = i;
        this.target = obj;
    }
}
