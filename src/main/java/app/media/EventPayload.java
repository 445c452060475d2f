package app.media;

/** What a session event is about; kind 6: keys loaded. */
public final class EventPayload {
    public final int kind;

    public EventPayload(int kind) {
        this.kind = kind;
    }
}
