package app.media;

/** A count of outstanding parts; complete(arg) ends it with arg as its result, once. */
public final class CountdownState {
    public int remaining;
    public boolean completed;
    public Object result;

    public CountdownState(int remaining) {
        this.remaining = remaining;
    }

    /** Only the first call counts. */
    public void complete(Object arg) {
        if (!completed) {
            completed = true;
            result = arg;
        }
    }
}
