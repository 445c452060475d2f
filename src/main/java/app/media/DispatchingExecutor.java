/*
 * Executor that routes each task by kind. Kind 0 posts it to an Android Handler, which runs it on
 * that handler's thread; any other kind enqueues it on a TaskQueue. kind fixes how target is cast,
 * so the two must match.
 */
package app.media;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class DispatchingExecutor implements Executor {
    public final int kind;
    public final Object target;

    public DispatchingExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0: {
                ((Handler) target).post(runnable);
                break;
            }
            default: {
                TaskQueue queue = (TaskQueue) target;
                queue.enqueue(runnable);
                break;
            }
        }
    }
}
