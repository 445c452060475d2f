package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in session in "lotv_prefs": token, username, name, expiry ("yyyy-MM-dd"), plan,
 * provider, and the content and pay lists as JSON text. Every error is swallowed.
 */
public final class AuthStore {
    /** A warning shows from 7 days before the expiry date; 3 days after it are the grace period. */
    public static final int WARNING_DAYS = 7, GRACE_DAYS = 3;

    public static final String[] SESSION_KEYS = {"token", "username", "name", "expiry", "plan"};

    public static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("lotv_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Earlier versions kept the session next to the credentials in "lotv_exo": its keys move to
     * "lotv_prefs" (a value already there wins).
     */
    public static void migrateLegacyPrefs(Context ctx) {
        try {
            SharedPreferences legacy = ctx.getSharedPreferences("lotv_exo", Context.MODE_PRIVATE);
            SharedPreferences.Editor from = legacy.edit();
            SharedPreferences.Editor to = prefs(ctx).edit();
            for (String key : SESSION_KEYS) {
                if (legacy.contains(key) && !prefs(ctx).contains(key)) to.putString(key, legacy.getString(key, null));
                from.remove(key);
            }
            to.commit();
            from.commit();
        } catch (Throwable ignored) {
        }
    }

    /** The saved token, or null when there is none. */
    public static String getAuthToken(Context ctx) {
        return PreferenceReader.read(ctx, "lotv_prefs", "token");
    }

    /** Stores a successful sign-in's answer as the session. */
    public static void saveSession(Context ctx, String username, JSONObject response) {
        try {
            prefs(ctx).edit().putString("token", response.optString("token", ""))
                    .putString("username", username)
                    .putString("name", response.optString("name", username))
                    .commit();
        } catch (Throwable ignored) {
        }
        saveSubscription(ctx, response.isNull("expiry") ? null : response.optString("expiry", null),
                response.optString("plan", ""));
        saveProvider(ctx, response.optString("provider", ""));
        saveContentAndPay(ctx, response.optJSONArray("content"), response.optJSONArray("pay"));
    }

    /** A null expiry removes the saved one. */
    public static void saveSubscription(Context ctx, String expiry, String plan) {
        try {
            SharedPreferences.Editor editor = prefs(ctx).edit();
            if (expiry == null) editor.remove("expiry");
            else editor.putString("expiry", expiry);
            editor.putString("plan", plan).commit();
        } catch (Throwable ignored) {
        }
    }

    public static void saveProvider(Context ctx, String provider) {
        try {
            prefs(ctx).edit().putString("provider", provider).commit();
        } catch (Throwable ignored) {
        }
    }

    /** Each list is saved as its JSON text; a null list leaves its key as is. */
    public static void saveContentAndPay(Context ctx, JSONArray content, JSONArray pay) {
        try {
            SharedPreferences.Editor editor = prefs(ctx).edit();
            if (content != null) editor.putString("content", content.toString());
            if (pay != null) editor.putString("pay", pay.toString());
            editor.commit();
        } catch (Throwable ignored) {
        }
    }

    /** Days from today to the saved expiry (0 on the day, negative once passed); null if none. */
    public static Long daysLeft(Context ctx) {
        try {
            String expiry = PreferenceReader.read(ctx, "lotv_prefs", "expiry");
            if (expiry == null) return null;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            Date end = format.parse(expiry);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return Math.round((end.getTime() - today.getTimeInMillis()) / 86400000.0);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** "" unless the expiry is at most WARNING_DAYS away or passed within the grace period. */
    public static String getExpiryWarning(Context ctx) {
        Long days = daysLeft(ctx);
        if (days == null || days > WARNING_DAYS) return "";
        if (days > 1) return "Your subscription ends in " + days + " days.";
        if (days == 1) return "Your subscription ends tomorrow.";
        if (days == 0) return "Your subscription ends today.";
        return isInGracePeriod(ctx) ? "Your subscription has ended. Renew now to keep watching." : "";
    }

    /** True when the expiry date has passed by at most GRACE_DAYS days. */
    public static boolean isInGracePeriod(Context ctx) {
        Long days = daysLeft(ctx);
        return days != null && days < 0 && days >= -GRACE_DAYS;
    }
}
