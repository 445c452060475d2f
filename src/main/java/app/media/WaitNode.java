package app.media;

public final class WaitNode {
	/**
	 * Built with the int constructor, so no thread is linked to the sentinel.
	 */
	public static final WaitNode SENTINEL = new WaitNode(0);
	public volatile Thread thread;
	public volatile WaitNode next;


	public WaitNode() {
		WaitSupport.INSTANCE.linkWaiter(this, Thread.currentThread());
	}

	/** Builds a node without registering the current thread. */
	public WaitNode(int unused) {
	}
}
