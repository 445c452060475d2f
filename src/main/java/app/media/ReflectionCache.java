package app.media;

import android.app.Activity;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The hidden Activity fields and ActivityThread method the leak guard reaches by reflection, looked
 * up once. A member the platform lacks stays null, and using it then throws.
 */
public final class ReflectionCache {
    /** Activity.mToken, the activity's window token. */
    public static final Field tokenField = field("mToken");
    /** Activity.mMainThread, the ActivityThread that runs the activity. */
    public static final Field mainThreadField = field("mMainThread");
    /** ActivityThread.performStopActivity(token, saveState, reason). */
    public static final Method performStopMethod = performStop();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method performStop() {
        try {
            Method method = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("performStopActivity", IBinder.class, boolean.class, String.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
