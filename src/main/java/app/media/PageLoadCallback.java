package app.media;

/** A page of PlayerWebViewClient's has finished loading (TaskRunnable 13/14). */
public final class PageLoadCallback {
    public final PlayerWebViewClient client;

    public PageLoadCallback(PlayerWebViewClient client) {
        this.client = client;
    }
}
