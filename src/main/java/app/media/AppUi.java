package app.media;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen-wide UI state and window setup shared by the sign-in screens.
 */
public final class AppUi {
    /** Set once the intro sound has been tried in this process. */
    public static boolean introPlayed;

    /**
     * Full screen with no title bar, as a TV app runs. Must be called before setContentView.
     */
    public static void setupWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
