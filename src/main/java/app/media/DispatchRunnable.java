package app.media;

/**
 * Work posted to the main thread, chosen by kind. Kind 4 (ActivityLeakGuard): has the activity
 * thread stop the activity with this token, without saving its state, so a destroyed activity
 * that never got its stop is released. A failure there is dropped: the activity is gone anyway.
 */
public final class DispatchRunnable implements Runnable {
    public final Object mainThread;
    public final int kind;
    public final Object token;

    public DispatchRunnable(Object mainThread, int kind, Object token) {
        this.mainThread = mainThread;
        this.kind = kind;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                try {
                    ReflectionCache.performStopMethod.invoke(mainThread, token, false, "leak guard");
                } catch (Throwable ignored) {
                }
                break;
        }
    }
}
