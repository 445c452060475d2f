// Stand-in for androidx.activity's shrunk helper class `a`: its f(activity) is the activity's
// default Back (the framework's onBackPressed, which finishes it). The served androidx.activity
// has no such member.
package androidx.activity;

import android.app.Activity;

public final class a {
    private a() {
    }

    public static void f(Activity activity) {
        activity.onBackPressed();
    }
}
