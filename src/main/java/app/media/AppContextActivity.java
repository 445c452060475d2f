package app.media;

import android.app.Activity;

/** The app's base activity. */
public abstract class AppContextActivity extends Activity {
}
