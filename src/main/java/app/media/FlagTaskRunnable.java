package app.media;

/**
 * Main-thread result of an update check. Kind 3: no update is offered, so any saved requirement is
 * cleared, and showLogin sends the user back to the sign-in screen.
 */
public final class FlagTaskRunnable implements Runnable {
    public final UpdateCheckTask task;
    public final boolean showLogin;
    public final int kind;

    public FlagTaskRunnable(UpdateCheckTask task, boolean showLogin, int kind) {
        this.task = task;
        this.showLogin = showLogin;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                if (task.requestId != OtaUpdater.requestCounter.get()) {
                    return;
                }
                OtaUpdater.clearRequiredUpdate(task.activity);
                if (showLogin) {
                    OtaUpdater.postDialog(task.activity);
                }
                return;
            }
            default:
                return;
        }
    }
}
