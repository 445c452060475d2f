package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatchingExecutorTest {
    @Test
    public void handlerKindRunsOnTheLooperAndQueueKindInOrder() {
        ArrayList<String> ran = new ArrayList<>();
        DispatchingExecutor posted = new DispatchingExecutor(0, new Handler(Looper.getMainLooper()));
        posted.execute(() -> ran.add("h1"));
        posted.execute(() -> ran.add("h2"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        DispatchingExecutor queued = new DispatchingExecutor(1, new TaskQueue(Runnable::run));
        queued.execute(() -> {
            ran.add("q1");
            queued.execute(() -> ran.add("q3"));
            ran.add("q2");
        });
        assertEquals(java.util.List.of("h1", "h2", "q1", "q2", "q3"), ran);
        assertThrows(ClassCastException.class, () -> new DispatchingExecutor(0, new TaskQueue(Runnable::run)).execute(() -> {}));
    }

    @Test
    public void aThrowingTaskDoesNotStopItsQueue() {
        ArrayList<String> ran = new ArrayList<>();
        DispatchingExecutor queued = new DispatchingExecutor(1, new TaskQueue(Runnable::run));
        assertThrows(IllegalStateException.class, () -> queued.execute(() -> {
            throw new IllegalStateException();
        }));
        queued.execute(() -> ran.add("after"));
        assertEquals(java.util.List.of("after"), ran);
    }
}
