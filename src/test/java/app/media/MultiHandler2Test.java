/*
 * Drives the handlers for codec input queueing, DRM session replies and DRM manager events by
 * calling handleMessage directly with hand-built messages, then checks the state each handler
 * leaves. Each test gets a fresh MediaDrm and a one-thread executor, and both are closed after it.
 * Replies carry a Pair of request and response, and a session acts only on a reply whose request
 * is the one it has pending.
 */
package app.media;

import static org.junit.Assert.*;

import android.media.*;
import android.os.*;
import android.util.Pair;
import java.io.IOException;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class MultiHandler2Test {
    private MediaDrm drm;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Before
    public void open() throws Exception {
        // Opens MediaDrm with a fixed scheme UUID; every session built in the test shares it.
        drm = new MediaDrm(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
    }

    @After
    public void release() {
        drm.close();
        executor.shutdown();
    }

    private static Message msg(int what, Object obj) {
        return Message.obtain(null, what, obj);
    }

    private static Message reply(int what, Object request, Object response) {
        return msg(what, Pair.create(request, response));
    }

    private static final DrmResponse OK = new DrmResponse(new byte[0]);

    private DrmSession session(int state, byte[] id) {
        // Sessions share this test's DRM, a new ProvisionManager, the main looper and the
        // executor, and the request callback returns the body it is given. State and id are set
        // directly so each test starts where it needs to.
        DrmSession s = new DrmSession(drm, new ProvisionManager(), Looper.getMainLooper(), executor, (url, body) -> body, null, "video/mp4");
        s.state = state;
        s.sessionId = id;
        return s;
    }

    @Test
    public void role1QueuesInputKeepsFirstErrorSetsParametersAndOpensOnFlush() throws Exception {
        // The decoder copies input to output, so once configured and started it can hand out real
        // input buffers.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 44100, 2), null, null, 0);
        codec.start();
        AsyncBufferEnqueuer e = new AsyncBufferEnqueuer(codec);
        MultiHandler2 h = new MultiHandler2(e, Looper.getMainLooper(), 1);
        QueueParams p = AsyncBufferEnqueuer.obtain();
        p.index = codec.dequeueInputBuffer(0);
        p.size = 4;
        // What 1 queues the input; afterwards the QueueParams object is back in the pool, which is
        // why obtain returns the same one.
        h.handleMessage(msg(1, p));
        h.handleMessage(msg(4, new Bundle()));
        assertNull(e.pendingError.get());
        assertSame(p, AsyncBufferEnqueuer.obtain());
        h.handleMessage(msg(1, p)); // the buffer is the codec's again
        // Queueing the same index a second time fails, and its CodecException is held as the
        // pending error.
        RuntimeException first = e.pendingError.get();
        // A what 9 message does not replace the error already held.
        h.handleMessage(msg(9, null));
        assertTrue(e.pendingError.get() == first && first instanceof MediaCodec.CodecException);
        // What 3 opens the condition, so block(0) returns true at once.
        h.handleMessage(msg(3, null));
        assertTrue(e.condition.block(0));
    }

    @Test
    public void role2AppliesOnlyTheKeyReplyOfThePendingRequest() {
        DrmSession s = session(3, new byte[] {1});
        DrmSession failed = session(3, new byte[] {2});
        ArrayList<Integer> events = new ArrayList<>();
        s.listeners.add(m -> events.add(m.what));
        PendingRequest request = new PendingRequest();
        request.handle = new RequestHandle(new FutureTask<>(() -> null));
        s.pendingKeyRequest = failed.pendingKeyRequest = s.pendingRequest = failed.pendingRequest = request;
        // The reply's request is a fresh object, not the pending one, so it is ignored and state
        // stays 3.
        s.responseHandler.handleMessage(reply(2, new Object(), OK));
        assertEquals(3, s.state);
        // The matching reply moves state 3 to 4, clears pendingRequest and sends one event, 6, to
        // the listener.
        s.responseHandler.handleMessage(reply(2, request, OK));
        assertEquals(4, s.state);
        assertNull(s.pendingRequest);
        assertEquals(List.of(6), events);
        IOException error = new IOException();
        // An IOException response is stored as the session's error, and the state drops to 1.
        failed.responseHandler.handleMessage(reply(2, request, error));
        assertSame(error, failed.error);
        assertEquals(1, failed.state);
    }

    @Test
    public void role2ProvisioningReplyReopensWaitingSessionsAndAnErrorFailsThem() {
        DrmSession provisioning = session(2, null);
        DrmSession waiting = session(3, new byte[] {1});
        ProvisionManager provisioner = provisioning.provisioner;
        provisioner.sessions.add(waiting);
        Object request = provisioning.pendingProvisionRequest = new Object();
        // The provisioning reply empties the provisioner's list, and the waiting session gets a
        // key request.
        provisioning.responseHandler.handleMessage(reply(1, request, OK));
        assertTrue(provisioner.sessions.isEmpty());
        assertNotNull(waiting.pendingKeyRequest);
        DrmSession other = session(2, null);
        provisioner.sessions.add(other);
        // The pending request is set again so the error reply matches it; the error then reaches
        // the session added to the provisioner.
        provisioning.pendingProvisionRequest = request;
        IOException error = new IOException();
        provisioning.responseHandler.handleMessage(reply(1, request, error));
        assertSame(error, other.error);
    }

    @Test
    public void role3KeyRequiredEventRenewsOnlyTheMatchingSessionWithKeys() {
        DrmSessionManager manager = new DrmSessionManager(drm, Looper.getMainLooper());
        DrmSession a = session(4, new byte[] {1});
        DrmSession b = session(4, new byte[] {2});
        manager.sessions.add(a);
        manager.sessions.add(b);
        // What 2 with id {2} renews only session b, and a null id is ignored. What 3 renews
        // nothing even though id {1} matches a.
        manager.handler.handleMessage(msg(2, new byte[] {2}));
        manager.handler.handleMessage(msg(2, null));
        manager.handler.handleMessage(msg(3, new byte[] {1}));
        assertNull(a.pendingKeyRequest);
        assertNotNull(b.pendingKeyRequest);
    }
}
