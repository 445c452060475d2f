package app.media;

import java.util.concurrent.Future;

/** Cancels an exchange with the server; a cancelled one that has not replied yet never replies. */
public final class RequestHandle {
    private final Future<?> exchange;

    public RequestHandle(Future<?> exchange) {
        this.exchange = exchange;
    }

    public void cancel() {
        exchange.cancel(true);
    }
}
