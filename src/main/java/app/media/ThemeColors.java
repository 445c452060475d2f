package app.media;

import android.content.Context;
import android.os.Build;

/** Colour resources as ints on every API level. */
public final class ThemeColors {
    public static int resolve(Context context, int colorRes) {
        // Context.getColor needs API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorRes);
        }
        return context.getResources().getColor(colorRes);
    }
}
