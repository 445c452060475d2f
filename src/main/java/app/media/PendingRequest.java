package app.media;

/** A request sent to the server; handle (a RequestHandle) cancels the exchange. */
public final class PendingRequest {
    public Object handle;
}
