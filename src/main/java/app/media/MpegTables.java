package app.media;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import java.util.Collection;

/**
 * Static helpers shared across the app: argument and state checks, the device check made before
 * the sign-in screen, and the splash glow colour.
 */
public abstract class MpegTables {

    /**
     * Devices below Android 5.0 (API 21) cannot run the app: the user is told why and the screen
     * closes.
     */
    public static boolean isSupported(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return true;
        Toast.makeText(activity, "This device is not supported (Android 5.0 or newer is required).", Toast.LENGTH_LONG).show();
        activity.finish();
        return false;
    }

    /** The splash logo's gold (0xC9A227) with the given alpha. */
    public static int colorWithAlpha(int alpha) {
        return (alpha << 24) | 0xC9A227;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) throw new IllegalArgumentException();
    }

    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }

    /** A set's hash code as java.util.Set defines it: the sum of its elements' hash codes. */
    public static int setHashCode(Collection<?> set) {
        int hash = 0;
        for (Object element : set) {
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }

    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }
}
