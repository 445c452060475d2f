package app.media;

/** Work posted for later; TaskRunnable(10) performs it. */
public interface ScheduledJob {
    void perform();
}
