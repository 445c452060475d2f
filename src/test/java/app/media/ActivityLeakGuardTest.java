package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLeakGuardTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    private ActivityLeakGuard guard(Object token) {
        shadowOf(Looper.getMainLooper()).idle();
        ActivityLeakGuard guard = new ActivityLeakGuard(activity);
        guard.cachedManager = token;
        return guard;
    }

    @Test
    public void pauseAfterDestroyWithoutStartPostsOnce() throws Exception {
        ActivityLeakGuard guard = guard(ReflectionCache.tokenField.get(activity));
        guard.onActivityPaused(activity);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        guard.onActivityDestroyed(activity);
        guard.onActivityPaused(activity);
        guard.onActivityPaused(activity);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(guard.cleaned);
    }

    @Test
    public void startedActivityOrAnotherTokenPostsNothing() throws Exception {
        ActivityLeakGuard started = guard(ReflectionCache.tokenField.get(activity));
        started.onActivityStarted(activity);
        for (ActivityLeakGuard g : new ActivityLeakGuard[] {started, guard(new Object())}) {
            g.onActivityDestroyed(activity);
            g.onActivityPaused(activity);
        }
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }
}
