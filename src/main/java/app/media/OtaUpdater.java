/*
 * Checks for, downloads, verifies and installs updates of the running app, keeping all shared
 * state in static fields. attach() binds one activity, restores any required update saved in
 * shared preferences and watches network changes; release() undoes that binding. startDownload()
 * starts a background download only for a URL that passes isUpdateUrl() and a 64-digit hex
 * SHA-256. verifyApkSignature() checks a file against that digest and the app's own signing
 * certificates. installApk() first asks for install permission where needed, then installs through
 * a view intent or a PackageInstaller session whose result returns to a broadcast receiver;
 * onUpdateFailed() sets a retry delay and brings back the required-update dialog.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.draravex.exo.PlayerActivity;
import com.visiontv.kasun.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public abstract class OtaUpdater {

    /**
     * Main-thread handler used to post the dialog task and the delayed task queued after receiver
     * registration.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because download threads and the main thread both read it; while it is true
     * startDownload() does nothing and the update dialog's button reads DOWNLOADING.
     */
    public static volatile boolean downloading = false;
    /**
     * A point in SystemClock.elapsedRealtime() milliseconds, set by onUpdateFailed().
     */
    public static long retryAfterMillis = 0L;
    /**
     * At most one install receiver is kept here, because registerInstallReceiver() unregisters the
     * previous one before storing a new one.
     */
    public static InstallResultReceiver receiver = null;
    /**
     * Set once the install-permission prompt is shown; for silent installs it stops a second
     * prompt until resumePendingInstall() clears it.
     */
    public static boolean pendingInstall = false;
    /**
     * Each startCheck() takes the next value, so every check thread gets its own increasing id.
     */
    public static final AtomicLong requestCounter = new AtomicLong();
    public static final Object lock = new Object();
    /**
     * A weak reference, so this static field does not keep a destroyed activity in memory;
     * attach() and release() replace it.
     */
    public static WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    public static NetworkStateCallback networkCallback = null;
    public static AlertDialog dialog = null;
    /**
     * Together with the three required* strings this mirrors the stored requirement;
     * saveRequiredUpdate() and restoreRequirement() set it and clearRequiredUpdate() resets it.
     */
    public static volatile boolean updateRequired = false;
    public static String requiredUrl = "";
    public static String requiredSha = "";
    public static String requiredVersion = "";
    /**
     * pendingApk and pendingSilent remember an install that waits for the install permission, so
     * resumePendingInstall() can retry it with the same silent flag.
     */
    public static File pendingApk = null;
    public static boolean pendingSilent = true;

    public static void postDialog(final Activity activity) {
        Runnable task = new TaskRunnable(24, activity);
        mainHandler.post(task);
    }

    /**
     * Returns the parsed JSON body for URLs that pass isTrustedHttps(), and null for any other URL
     * or any failure. A status of 400 or more is read from the error stream, so a JSON error body
     * comes back as an ordinary object, and a missing error body parses as an empty one.
     */
    public static JSONObject fetchJson(String endpoint) {
        try {
            if (isTrustedHttps(endpoint)) {
                java.net.URL url = new java.net.URL(endpoint);
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
                // Redirects are not followed, so the body can only come from the host that was
                // checked.
                connection.setInstanceFollowRedirects(false);
                // Connect and read each time out after 9000 ms; a timeout throws and the catch
                // returns null.
                connection.setConnectTimeout(9000);
                connection.setReadTimeout(9000);
                if (connection.getResponseCode() >= 400) {
                    InputStream stream = connection.getErrorStream();
                    String text = readStream(stream);
                    JSONObject response = new JSONObject(text);
                    return response;
                } else {
                    InputStream stream = connection.getInputStream();
                    String text = readStream(stream);
                    JSONObject response = new JSONObject(text);
                    return response;
                }
            } else {
                return null;
            }
        } catch (Throwable error) {
            return null;
        }
    }

    /**
     * Posts body as UTF-8 JSON to the fixed heartbeat endpoint and parses the reply the same way
     * fetchJson() does. An empty token sends no Authorization header; a null token throws inside
     * the try and yields null.
     */
    public static JSONObject sendHeartbeat(String token, JSONObject body) {
        try {
            if (isTrustedHttps("https://updates.example/api/heartbeat")) {
                java.net.URL url = new java.net.URL("https://updates.example/api/heartbeat");
                java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(9000);
                connection.setReadTimeout(9000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (!token.isEmpty()) {
                    connection.setRequestProperty("Authorization", "Bearer ".concat(token));
                }
                // Closing the output stream before getResponseCode() finishes the request body;
                // getResponseCode() then sends it and waits for the status.
                OutputStream stream = connection.getOutputStream();
                String text = body.toString();
                byte[] bytes = text.getBytes("UTF-8");
                stream.write(bytes);
                stream.close();
                int code = connection.getResponseCode();
                if (code >= 400) {
                    InputStream stream0 = connection.getErrorStream();
                    String text0 = readStream(stream0);
                    JSONObject response = new JSONObject(text0);
                    return response;
                } else {
                    InputStream stream0 = connection.getInputStream();
                    String text0 = readStream(stream0);
                    JSONObject response = new JSONObject(text0);
                    return response;
                }
            } else {
                return null;
            }
        } catch (Throwable error) {
            return null;
        }
    }

    /**
     * Null arguments are stored as empty strings. The static fields are set before the preferences
     * write, so the in-memory requirement holds even if that write fails. commit() writes
     * synchronously before returning.
     */
    public static void saveRequiredUpdate(Context context, String apkUrl, String sha, String version, int minimumCode) {
        updateRequired = true;
        String storedUrl = apkUrl != null ? apkUrl : "";
        requiredUrl = storedUrl;
        String storedSha = sha != null ? sha : "";
        requiredSha = storedSha;
        String storedVersion = version != null ? version : "";
        requiredVersion = storedVersion;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("lotv_ota_security", Context.MODE_PRIVATE).edit();
            editor.putInt("required_code", minimumCode);
            editor.putString("required_url", requiredUrl);
            editor.putString("required_sha", requiredSha);
            editor.putString("required_version", requiredVersion);
            editor.commit();
        } catch (Throwable error) {
        }
    }

    /**
     * Returns true only when the file passes the digest check and carries the app's own package
     * name, and its certificate set and the running app's both have entries with at least one
     * SHA-256 in common. The digest check applies only when expectedSha is exactly 64 characters;
     * otherwise only the certificates are compared. Any exception gives false.
     */
    public static boolean verifyApkSignature(Activity activity, File apk, String expectedSha) {
        try {
            if (expectedSha != null && expectedSha.length() == 64) {
                // Check the downloaded file's SHA-256 against the expected digest before the
                // signing certificates are compared.
                String actual = null;
                InputStream in = null;
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    in = new FileInputStream(apk);
                    byte[] buffer = new byte[32768];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        md.update(buffer, 0, read);
                    }
                    actual = toHex(md.digest());
                } catch (Throwable ignored) {
                    actual = null;
                } finally {
                    if (in != null) {
                        try { in.close(); } catch (Throwable ignored) { }
                    }
                }
                // Compared without regard to case because toHex() always produces lowercase while
                // the expected value may be uppercase.
                if (actual == null || !actual.equalsIgnoreCase(expectedSha)) {
                    return false;
                }
            }
            PackageManager packageManager = activity.getPackageManager();
            String apkPath = apk.getAbsolutePath();
            PackageInfo apkInfo;
            PackageInfo runningInfo;
            // API 28 and later read signing certificates, including rotation history; older
            // releases only have GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                apkInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNING_CERTIFICATES);
                String packageName = activity.getPackageName();
                runningInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
            } else {
                apkInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
                String packageName = activity.getPackageName();
                runningInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            }
            if (apkInfo != null) {
                if (apkInfo.packageName != null) {
                    String packageName = activity.getPackageName();
                    if (packageName.equals(apkInfo.packageName)) {
                        HashSet apkSigs = getSignatures(apkInfo);
                        HashSet runningSigs = getSignatures(runningInfo);
                        if (apkSigs.isEmpty()) {
                            return false;
                        }
                        if (runningSigs.isEmpty()) {
                            return false;
                        }
                        // The overlap test accepts any shared digest; for example an APK set {A}
                        // against a running set {A, B} leaves {A}, so the result is true.
                        HashSet common = new HashSet(apkSigs);
                        common.retainAll(runningSigs);
                        boolean match = !common.isEmpty();
                        if (!match) {
                            int logA = apkSigs.size();
                            int logB = runningSigs.size();
                        }
                        return match;
                    }
                }
                return false;
            }
            return false;
        } catch (Throwable error) {
            String msg = error.toString();
            return false;
        }
    }

    /**
     * Each signature is hashed on its own, so one failure skips only that entry. A null array adds
     * nothing, and identical certificates collapse into one set entry.
     */
    public static void addSha256Digests(HashSet<String> target, Signature[] signatures) {
        if (signatures != null) {
            for (int index = 0; index < signatures.length; index++) {
                try {
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] encoded = signatures[index].toByteArray();
                    byte[] hash = digest.digest(encoded);
                    String hex = toHex(hash);
                    target.add(hex);
                } catch (Throwable error) {
                }
            }
        }
    }

    /**
     * Clears the whole preferences file rather than only the four requirement keys, then dismisses
     * and forgets any open update dialog.
     */
    public static void clearRequiredUpdate(Context context) {
        updateRequired = false;
        requiredVersion = "";
        requiredSha = "";
        requiredUrl = "";
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("lotv_ota_security", Context.MODE_PRIVATE).edit();
            editor.clear().commit();
        } catch (Throwable error) {
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
            dialog = null;
        }
    }

    /**
     * Does nothing while a download is running. A URL that fails isUpdateUrl(), or a digest that
     * is null or not 64 hex digits, goes to onUpdateFailed() as a silent failure, so no toast
     * appears.
     */
    public static void startDownload(final Activity activity, String url, String sha) {
        if (!downloading) {
            if (!isUpdateUrl(url)) {
                onUpdateFailed(activity, true);
                return;
            }
            if (sha != null) {
                if (sha.matches("(?i)[0-9a-f]{64}")) {
                    // The flag is set before the thread is created, so a second call during
                    // startup is ignored; it is reset if creating or starting the thread throws.
                    downloading = true;
                    try {
                        Runnable task = new DownloadTask(activity, null, sha, url);
                        Thread thread = new Thread(task);
                        thread.start();
                        return;
                    } catch (Throwable error) {
                        String msg = error.toString();
                        downloading = false;
                        String msg0 = error.toString();
                        onUpdateFailed(activity, true);
                        return;
                    }
                }
            }
            onUpdateFailed(activity, true);
        }
    }

    /**
     * Writes two lowercase hex digits per byte. Masking with 255 undoes sign extension: byte -1
     * becomes 255, which gives "ff", and byte 10 gives "0a".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int index = 0; index < bytes.length; index++) {
            int value = bytes[index] & 255;
            char high = Character.forDigit(value >> 4 & 15, 16);
            builder.append(high);
            char low = Character.forDigit(value & 15, 16);
            builder.append(low);
        }
        return builder.toString();
    }

    /**
     * On API 26 and later without install permission it shows the permission prompt, unless this
     * is a silent install and a prompt is already pending. Once shown, the file is kept for
     * resumePendingInstall(). If the activity is finishing or the prompt fails, it returns without
     * installing. With permission, a non-silent install first tries the system installer through a
     * view intent and falls back to a session install if that throws. A silent install goes
     * straight to the session.
     */
    public static void installApk(Activity activity, File apk, boolean silent) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
                if (!silent || !pendingInstall) {
                    boolean finishing = activity.isFinishing();
                    if (!finishing) {
                        pendingApk = apk;
                        pendingSilent = silent;
                        boolean prompted = showInstallPermissionPrompt(activity);
                        if (prompted) {
                            pendingInstall = true;
                            return;
                        }
                    }
                }
            } else {
                pendingApk = null;
                if (!silent) {
                    try {
                        // FileProvider.getUriForFile() only accepts a provider registered under
                        // this authority and throws otherwise, which sends control to the session
                        // install below.
                        String authority = activity.getPackageName() + ".fileprovider";
                        Uri uri = FileProvider.getUriForFile(activity, authority, apk);
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        // The read grant lets the installer read the content URI.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(intent);
                        return;
                    } catch (Throwable error) {
                        String msg = error.toString();
                    }
                }
                installViaSession(activity, apk, silent);
            }
        } catch (Throwable error) {
            String msg0 = error.toString();
            String message = error.getMessage();
            onUpdateFailed(activity, silent);
        }
    }

    /**
     * Streams the APK into a new full-install session, registers a receiver for a unique status
     * action and commits the session with a broadcast PendingIntent for that action. On any
     * failure it closes the streams still open, abandons the session, unregisters the receiver if
     * this call registered it, and reports through onUpdateFailed().
     */
    public static void installViaSession(final Activity activity, File apk, final boolean silent) {
        Context context = activity.getApplicationContext();
        PackageInstaller.Session session = null;
        InputStream input = null;
        OutputStream output = null;
        boolean receiverRegistered = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInstaller installer = packageManager.getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            String packageName = context.getPackageName();
            params.setAppPackageName(packageName);
            // On API 31 and later SessionParamsHelper adjusts the parameters; a failure there is
            // ignored so the install goes on with the defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    SessionParamsHelper.applyParams(params);
                } catch (Throwable ignored) {
                }
            }
            int sessionId = installer.createSession(params);
            session = installer.openSession(sessionId);
            input = new FileInputStream(apk);
            output = session.openWrite("nova", 0L, apk.length());
            byte[] buffer = new byte[65536];
            int read;
            while ((read = input.read(buffer)) > 0) {
                output.write(buffer, 0, read);
            }
            // fsync() makes the written bytes durable in the session before the stream is closed
            // and the session committed.
            session.fsync(output);
            try {
                output.close();
            } catch (Throwable ignored) {
            }
            try {
                input.close();
            } catch (Throwable ignored) {
            }
            String statusPrefix
                    = context.getPackageName();
            // A random UUID makes each session's action unique, so one session's status broadcast
            // cannot match another session's filter.
            String action = statusPrefix+".UPDATE_INSTALL_STATUS." + UUID.randomUUID();
            registerInstallReceiver(context, action, silent);
            // The streams are already closed, so clearing them keeps the catch block from closing
            // them again; receiverRegistered tells the catch block to unregister if a later step
            // throws.
            input = null;
            output = null;
            receiverRegistered = true;
            // API 31 and later require an explicit mutability flag; FLAG_MUTABLE lets the
            // installer add its status extras to the broadcast intent.
            int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
            Intent statusIntent = new Intent(action);
            String statusPackage = context.getPackageName();
            // Setting the package makes the status broadcast explicit, so it reaches only this
            // app.
            statusIntent.setPackage(statusPackage);
            // The session id serves as request code, so each session gets its own PendingIntent
            // rather than updating another session's.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, sessionId, statusIntent, pendingFlags);
            IntentSender sender = pendingIntent.getIntentSender();
            session.commit(sender);
            session.close();
        } catch (Throwable error) {
            String msg = error.toString();
            if (input != null) {
                try {
                    input.close();
                } catch (Throwable ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Throwable ignored) {
                }
            }
            if (session != null) {
                try {
                    session.abandon();
                } catch (Throwable ignored) {
                }
            }
            if (receiverRegistered) {
                try {
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                    }
                } catch (Throwable ignored) {
                }
                receiver = null;
            }
            onUpdateFailed(activity, silent);
        }
    }

    /**
     * Blocks retries for 30 seconds of elapsedRealtime, which ignores wall-clock changes: a
     * failure at 100000 gives 130000. A required update brings its dialog back even after
     * silent failures.
     */
    public static void onUpdateFailed(final Activity activity, boolean silent) {
        long now = SystemClock.elapsedRealtime();
        retryAfterMillis = now + 30000L;
        if (updateRequired) {
            showUpdateDialog(activity, requiredVersion);
        }
        // Only non-silent failures show a toast, and they use the application context.
        if (!silent) {
            try {
                Context appContext = activity.getApplicationContext();
                Toast toast = Toast.makeText(appContext, "Update failed. Please try again in a moment.", Toast.LENGTH_LONG);
                toast.show();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * The counter is incremented before the thread starts, so each check thread carries a unique
     * id even when checks overlap.
     */
    public static void startCheck(final Activity activity) {
        long nextId = requestCounter.incrementAndGet();
        Runnable task = new UpdateCheckTask(activity, nextId);
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * A null stream yields "{}", so callers parse an empty object instead of throwing. The stream
     * is closed after the read, also when the read fails.
     */
    public static String readStream(InputStream stream) throws IOException {
        if (stream != null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int read;
            try {
                // Reading stops at the first call that returns 0 or -1, and the collected bytes
                // are then decoded as UTF-8.
                while ((read = stream.read(bytes)) > 0) {
                    buffer.write(bytes, 0, read);
                }
            } finally {
                stream.close();
            }
            byte[] result = buffer.toByteArray();
            return new String(result, "UTF-8");
        } else {
            return "{}";
        }
    }

    /**
     * Unregisters any previous receiver first, ignoring the error when it was never registered,
     * and stores the new one in the static field even if registration fails. API 33 and later and
     * API 26 and later register through compat helpers as not exported; older releases use the
     * permission from DeviceInfo. A DispatchTask holding this receiver is posted on the main
     * handler to run 600000 ms, ten minutes, later.
     */
    public static void registerInstallReceiver(final Context context, String action, boolean silent) {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }
        } catch (Throwable ignored) {
        }
        receiver = new InstallResultReceiver(context, silent);
        IntentFilter filter = new IntentFilter(action);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ReceiverCompat33.register(context, receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReceiverCompat26.register(context, receiver, filter, null, null, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter, DeviceInfo.receiverPermission(context), null);
            }
        } catch (Throwable error) {
            String msg = error.toString();
        }
        DispatchTask task = new DispatchTask(receiver, 22, context);
        mainHandler.postDelayed(task, 600000L);
    }

    /**
     * A stored required_code of 284 or less means no requirement: any positive value of that kind
     * clears the stored data, while 0, the default for a missing key, leaves the file alone. For
     * higher codes the URL and digest are kept only when the URL passes isUpdateUrl() and the
     * digest is 64 hex digits. Otherwise both are blanked, but the requirement still holds and the
     * dialog is still shown. For example, code 300 with digest "abc" gives an empty URL and digest
     * and a visible dialog. On an exception it returns the current updateRequired value.
     */
    public static boolean restoreRequirement(AppContextActivity activity) {
        try {
            SharedPreferences prefs = activity.getSharedPreferences("lotv_ota_security", Context.MODE_PRIVATE);
            int requiredCode = prefs.getInt("required_code", 0);
            if (requiredCode <= 284) {
                if (requiredCode > 0) {
                    clearRequiredUpdate(activity);
                }
                return false;
            }
            String storedUrl = prefs.getString("required_url", "");
            String storedSha = prefs.getString("required_sha", "");
            String storedVersion = prefs.getString("required_version", "");
            if (isUpdateUrl(storedUrl)) {
                if (storedSha != null) {
                    if (!storedSha.matches("(?i)[0-9a-f]{64}")) {
                        storedUrl = "";
                        storedSha = "";
                    }
                } else {
                    storedUrl = "";
                    storedSha = "";
                }
            } else {
                storedUrl = "";
                storedSha = "";
            }
            updateRequired = true;
            requiredUrl = storedUrl;
            requiredSha = storedSha;
            if (storedVersion == null) {
                storedVersion = "";
            }
            requiredVersion = storedVersion;
            showUpdateDialog(activity, requiredVersion);
            return true;
        } catch (Throwable error) {
            return updateRequired;
        }
    }

    /**
     * Retries a deferred install once the file still exists and installs are allowed; below API 26
     * they always count as allowed. pendingApk and pendingInstall are cleared before installApk()
     * so a new prompt can start from a clean state. If permission is still missing, pendingInstall
     * is cleared so the next silent install may prompt again, and pendingApk is kept.
     */
    public static void resumePendingInstall(AppContextActivity activity) {
        try {
            boolean canInstall = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canInstall = activity.getPackageManager().canRequestPackageInstalls();
            }
            boolean pending = pendingApk != null;
            if (pending) {
                boolean exists = pendingApk.exists();
                if (exists) {
                    if (canInstall) {
                        File apk = pendingApk;
                        pendingApk = null;
                        pendingInstall = false;
                        installApk(activity, apk, pendingSilent);
                        return;
                    }
                }
            }
            if (!canInstall) {
                pendingInstall = false;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns true once the dialog is shown and false if building or showing it throws. The dialog
     * is not cancelable, so only the Continue button, handled by InstallPromptListener, closes it.
     */
    public static boolean showInstallPermissionPrompt(final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("One-time step to enable updates");
            String appName = "NOVA+";
            try {
                // A resolvable app_name string replaces the built-in default name in the message.
                String resolved = activity.getString(R.string.app_name);
                appName = resolved;
            } catch (Throwable ignored) {
            }
            String message = "Android needs your OK to let " + appName + " install its own updates.\n\nTap CONTINUE → turn ON “Allow from this source” → press Back.\nThe update then installs automatically. You only do this once.";
            builder.setMessage(message).setCancelable(false)
                    .setPositiveButton("Continue", new InstallPromptListener(activity, 1)).show();
            return true;
        } catch (Throwable error) {
            String msg = error.toString();
            return false;
        }
    }

    /**
     * Does nothing for a finishing activity. A player activity first has restore-on-resume turned
     * off, its load epoch incremented, its player cleaned up and a status line shown. Any previous
     * dialog is dismissed so only one is open. A blank version shows a generic phrase, and the
     * button reads DOWNLOADING while a download runs. The dialog cannot be cancelled by touch;
     * back and other keys go to SecurityDialogKeyListener. If anything throws, the static
     * reference is cleared.
     */
    public static void showUpdateDialog(Activity activity, String version) {
        boolean finishing = activity.isFinishing();
        if (!finishing) {
            if (activity instanceof PlayerBaseActivity) {
                PlayerBaseActivity player = (PlayerBaseActivity) activity;
                PlayerActivity playerActivity = (PlayerActivity) player;
                playerActivity.restoreOnResume = false;
                playerActivity.loadEpoch = playerActivity.loadEpoch + 1;
                ((PlayerActivity) player).cleanupPlayer();
                ((PlayerActivity) player).showStatus("Security update required. Please approve the Android installer.");
            }
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Throwable ignored) {
                }
                dialog = null;
            }
            try {
                String displayed = version;
                boolean blank = displayed == null || displayed.isEmpty();
                if (blank) {
                    displayed = "the final security release";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Security update required");
                String appName = "NOVA+";
                try {
                    String resolved = activity.getString(R.string.app_name);
                    appName = resolved;
                } catch (Throwable ignored) {
                }
                String message = appName + " " + displayed + " is required. The APK downloads automatically. Keep internet connected and approve Android's Install prompt if it appears.";
                CharSequence positiveLabel = "RETRY UPDATE";
                if (downloading) {
                    positiveLabel = "DOWNLOADING";
                }
                dialog = builder.setMessage(message).setCancelable(false)
                        .setPositiveButton(positiveLabel, null).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new SecurityDialogKeyListener());
                dialog.show();
                // The button exists only after show().
                android.widget.Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // Setting the listener on the Button itself replaces the dialog's own button
                // handling, so a tap runs RetryClickListener and does not dismiss the dialog.
                positive.setOnClickListener(new RetryClickListener(5, activity));
            } catch (Throwable error) {
                dialog = null;
            }
        }
    }

    /**
     * On API 28 and later, when signingInfo is present, the set holds digests of the current
     * signers and of the signing history; otherwise it uses the legacy signatures array. An
     * exception returns whatever was collected so far, possibly nothing, and verifyApkSignature()
     * treats an empty set as a mismatch.
     */
    public static HashSet getSignatures(PackageInfo packageInfo) {
        HashSet result = new HashSet();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (packageInfo.signingInfo != null) {
                    Signature[] current = packageInfo.signingInfo.getApkContentsSigners();
                    addSha256Digests(result, current);
                    Signature[] history = packageInfo.signingInfo.getSigningCertificateHistory();
                    addSha256Digests(result, history);
                    return result;
                }
            }
            Signature[] legacy = packageInfo.signatures;
            addSha256Digests(result, legacy);
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Accepts only the https scheme and the trusted host, compared without regard to case; port
     * and path are not checked. A malformed URL gives false.
     */
    public static boolean isTrustedHttps(String value) {
        try {
            java.net.URL candidate = new java.net.URL(value);
            java.net.URL trusted = new java.net.URL("https://updates.example");
            String protocol = candidate.getProtocol();
            boolean https = "https".equalsIgnoreCase(protocol);
            if (https) {
                String candidateHost = candidate.getHost();
                String trustedHost = trusted.getHost();
                boolean sameHost = candidateHost.equalsIgnoreCase(trustedHost);
                return sameHost;
            }
            return false;
        } catch (Throwable error) {
            return false;
        }
    }

    /**
     * Stricter than isTrustedHttps(): the ports must also match after filling in the scheme
     * default, so an explicit :443 passes and :8443 fails. A path prefix is required only when the
     * trusted base has a path other than empty or "/"; the base here has none, so any path on the
     * host passes.
     */
    public static boolean isUpdateUrl(String value) {
        try {
            java.net.URL candidate = new java.net.URL(value);
            java.net.URL trusted = new java.net.URL("https://updates.example");
            String protocol = candidate.getProtocol();
            if ("https".equalsIgnoreCase(protocol)) {
                String candidateHost = candidate.getHost();
                String trustedHost = trusted.getHost();
                if (candidateHost.equalsIgnoreCase(trustedHost)) {
                    int candidatePort = candidate.getPort();
                    if (candidatePort == -1) {
                        candidatePort = candidate.getDefaultPort();
                    }
                    int trustedPort = trusted.getPort();
                    if (trustedPort == -1) {
                        trustedPort = trusted.getDefaultPort();
                    }
                    if (candidatePort == trustedPort) {
                        String trustedPath = trusted.getPath();
                        if (trustedPath != null) {
                            if (!trustedPath.isEmpty()) {
                                if (!"/".equals(trustedPath)) {
                                    if (!trustedPath.endsWith("/")) {
                                        // The trailing slash makes "/apk" match "/apk/file" but
                                        // not "/apkx".
                                        trustedPath = trustedPath.concat("/");
                                    }
                                    String candidatePath = candidate.getPath();
                                    boolean pathPrefix = candidatePath.startsWith(trustedPath);
                                    return pathPrefix;
                                }
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable error) {
            return false;
        }
    }

    /**
     * With a non-null activity it acts only when that activity is the attached one, so tearing
     * down an older activity cannot detach a newer one; null releases unconditionally. The network
     * callback is unregistered through the attached activity, then the reference, the callback and
     * any dialog are cleared.
     */
    public static void release(AppContextActivity activity) {
        Activity active = activityRef.get();
        if (activity != null) {
            if (active != activity) {
                return;
            }
        }
        if (active != null) {
            if (networkCallback != null) {
                try {
                    String service = "connectivity";
                    Object manager = active.getSystemService(service);
                    ConnectivityManager connectivityManager = (ConnectivityManager) manager;
                    if (connectivityManager != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        networkCallback = null;
        activityRef = new WeakReference<Activity>(null);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
            dialog = null;
        }
    }

    /**
     * Releasing first ensures only one network callback stays registered. The requirement is
     * restored, possibly showing the dialog, before network watching starts. The callback is told
     * whether a network was active at registration. Any failure leaves networkCallback null, so
     * release() does not try to unregister it.
     */
    public static void attach(AppContextActivity activity) {
        OtaUpdater.release(null);
        activityRef = new WeakReference<Activity>(activity);
        OtaUpdater.restoreRequirement(activity);
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService("connectivity");
            if (connectivityManager != null) {
                Object activeNetwork = connectivityManager.getActiveNetwork();
                boolean connected = activeNetwork != null;
                networkCallback = new NetworkStateCallback(connected, activity);
                // registerDefaultNetworkCallback needs API 24. Before that, an INTERNET-capability
                // request is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                } else {
                    NetworkRequest request = new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build();
                    connectivityManager.registerNetworkCallback(request, networkCallback);
                }
            }
        } catch (Throwable error) {
            networkCallback = null;
        }
    }
}
