package app.media;

/** A handler's task for one target; TaskRunnable(handler, marker) posts it as kind 3. */
public final class MultiHandler {
    public final Object target;

    public MultiHandler(Object target) {
        this.target = target;
    }
}
