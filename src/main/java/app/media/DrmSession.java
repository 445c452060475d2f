package app.media;

import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.function.BiFunction;

/**
 * One DRM session, used on its playback looper. States: 0 released, 1 error, 2 opening, 3 opened,
 * 4 opened with keys. Key and provisioning requests are exchanged with server (URL and request
 * body in, response body out) on executor; each reply comes back to MultiHandler2 role 2 as
 * Pair(request, DrmResponse or the exception), what 1 for provisioning and 2 for keys.
 */
public final class DrmSession {
    public final MediaDrm drm;
    public final ProvisionManager provisioner;
    public final Looper looper;
    public final Handler responseHandler;
    public final ExecutorService executor;
    public final BiFunction<String, byte[], byte[]> server;
    public final byte[] initData;
    public final String mimeType;
    /** Told of each event: the message's what is the event's kind, obj its EventPayload. */
    public final ArrayList<Handler.Callback> listeners = new ArrayList<>();
    public final Object lock = new Object();
    public int state = 2;
    public byte[] sessionId;
    public byte[] offlineKeySetId;
    public Object pendingKeyRequest;
    public Object pendingProvisionRequest;
    public PendingRequest pendingRequest;
    public Throwable error;
    /** Whether the device, rather than the exchange with the server, failed. */
    public boolean errorFromDevice;

    public DrmSession(MediaDrm drm, ProvisionManager provisioner, Looper looper, ExecutorService executor, BiFunction<String, byte[], byte[]> server, byte[] initData, String mimeType) {
        this.drm = drm;
        this.provisioner = provisioner;
        this.looper = looper;
        this.executor = executor;
        this.server = server;
        this.initData = initData;
        this.mimeType = mimeType;
        this.responseHandler = new MultiHandler2(this, looper, 2);
    }

    public boolean isActive() {
        return state == 3 || state == 4;
    }

    /** Throws IllegalStateException off the playback looper. */
    public void checkThread() {
        MpegTables.checkState(Looper.myLooper() == looper);
    }

    /**
     * Opens the device session unless it is open. A device that must be provisioned first hands
     * this session to the provisioner and false is returned.
     */
    public boolean tryOpen() {
        if (isActive()) {
            return true;
        }
        try {
            sessionId = drm.openSession();
            state = 3;
            return true;
        } catch (NotProvisionedException e) {
            provisioner.provisionRequired(this);
        } catch (Exception e) {
            onError(e, true);
        }
        return false;
    }

    /** Sends the device's key request to the server; allowRetry gives a failed exchange a second try. */
    public void requestLicense(boolean allowRetry) {
        PendingRequest request = send(2, allowRetry ? 2 : 1, () -> {
            MediaDrm.KeyRequest keys = drm.getKeyRequest(sessionId, initData, mimeType, MediaDrm.KEY_TYPE_STREAMING, new HashMap<>());
            return server.apply(keys.getDefaultUrl(), keys.getData());
        });
        synchronized (lock) {
            pendingRequest = request;
        }
        pendingKeyRequest = request;
    }

    /** Sends the device's provisioning request to the server. */
    public void requestProvision() {
        pendingProvisionRequest = send(1, 1, () -> {
            MediaDrm.ProvisionRequest request = drm.getProvisionRequest();
            return server.apply(request.getDefaultUrl(), request.getData());
        });
    }

    private PendingRequest send(int what, int attempts, Callable<byte[]> exchange) {
        PendingRequest request = new PendingRequest();
        request.handle = new RequestHandle(executor.submit(() -> {
            Object response = null;
            for (int i = 0; i < attempts; i++) {
                try {
                    response = new DrmResponse(exchange.call());
                    break;
                } catch (Exception e) {
                    response = e;
                }
            }
            responseHandler.obtainMessage(what, Pair.create(request, response)).sendToTarget();
        }));
        return request;
    }

    /** Records the failure. A session that has its keys stays usable; any other is in error. */
    public void onError(Throwable e, boolean fromDevice) {
        error = e;
        errorFromDevice = fromDevice;
        if (state != 4) {
            state = 1;
        }
    }

    public void dispatch(EventCallback callback) {
        for (Handler.Callback listener : listeners) {
            callback.deliver(listener);
        }
    }
}
