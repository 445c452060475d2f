package app.media;

/** Applies changes collected since its last update; TaskRunnable(9) runs it as a posted update. */
public interface PendingUpdater {
    /** posted is true when the update runs from the queue rather than directly. */
    void update(boolean posted);
}
