package app.media;

/** One step of a cleanup; TaskRunnable(7, list) runs a list of them. */
public interface CleanupAction {
    void execute() throws Exception;
}
