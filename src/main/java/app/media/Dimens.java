package app.media;

import android.content.Context;

/** Dimension helpers. */
public final class Dimens {
    /** v density-independent pixels in pixels, rounded. */
    public static int dp(Context ctx, float v) {
        return Math.round(v * ctx.getResources().getDisplayMetrics().density);
    }
}
