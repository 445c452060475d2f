package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.UUID;

/**
 * Facts about this install sent with every request, and small shared helpers.
 */
public final class DeviceInfo {

    /** A random id made on first use and kept in "lotv_prefs", so it is stable per install. */
    public static synchronized String getDeviceId(Context ctx) {
        String id = PreferenceReader.read(ctx, "lotv_prefs", "device_id");
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString();
            try {
                ctx.getSharedPreferences("lotv_prefs", Context.MODE_PRIVATE).edit()
                        .putString("device_id", id).commit();
            } catch (Throwable ignored) {
            }
        }
        return id;
    }

    /** This app's versionCode from its package info; 0 if it cannot be read. */
    public static int getAppVersion(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * The broadcastPermission argument of registerReceiver(receiver, filter, permission, handler):
     * null, since the install status intent is already limited to this package.
     */
    public static String receiverPermission(Context ctx) {
        return null;
    }

    /** Null-safe equals. */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
