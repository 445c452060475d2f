package app.media;

import android.graphics.Insets;
import android.view.WindowInsets;

/**
 * Static pass-throughs to the platform WindowInsets.Builder (API 29+).
 */
public abstract class InsetsApi {
    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }

    /** The new builder starts with every value of insets. */
    public static WindowInsets.Builder builderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }
}
