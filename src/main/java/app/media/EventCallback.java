package app.media;

import android.os.Handler;
import android.os.Message;

/** A session event to hand to each listener; kind 6: keys loaded. */
public final class EventCallback {
    public final int kind;
    public final EventPayload payload;

    public EventCallback(int kind, EventPayload payload) {
        this.kind = kind;
        this.payload = payload;
    }

    /** Tells listener: what is the kind, obj the payload. */
    public void deliver(Handler.Callback listener) {
        listener.handleMessage(Message.obtain(null, kind, payload));
    }
}
