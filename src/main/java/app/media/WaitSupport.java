package app.media;

/** Links waiting threads to their WaitNode. */
public final class WaitSupport {
    public static final WaitSupport INSTANCE = new WaitSupport();

    /** Records thread as the one waiting at node. */
    public void linkWaiter(WaitNode node, Thread thread) {
        node.thread = thread;
    }
}
