/*
 * Runs one of two jobs on a background thread and hands the result to a main-thread handler. For
 * sign-in, the credentials plus device id, app version and package name become a JSON body for
 * postJson; the parsed reply, or null, is put on request, which is then posted to the login
 * activity's handler. For an update, the APK is streamed into the cache directory and checked
 * against sha. The same object is then posted again with mode set to 2, so the install runs on
 * OtaUpdater.mainHandler.
 */
package app.media;

import android.app.Activity;
import android.app.AlertDialog;

import com.draravex.exo.VisionLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * A background network job; mode picks the role. Mode 0 signs in: it posts the username and
 * password to the back end and hands the answer to request on the main thread. Mode 1 downloads
 * the update APK, checks it and, as mode 2 on the main thread, installs it; any failure posts
 * TaskRunnable 25, which reads progressDialog and owner.
 */
public final class DownloadTask implements Runnable {
    /**
     * Set to 2 on the download thread and read again when this object runs on the main thread.
     */
    public volatile int mode;
    /** The activity that started this job. */
    public final Object owner;
    /** Dismissed when the download ends; may be null. */
    public final Object progressDialog;
    public String username;
    public String password;
    public LoginRequest request;
    public String sha;
    public String url;
    /** The checked APK, set before mode 2 is posted. */
    public volatile File apk;

    /**
     * Sign-in job: mode 0, with no progress dialog.
     */
    public DownloadTask(String username, String password, VisionLoginActivity activity, LoginRequest request) {
        this.mode = 0;
        this.owner = activity;
        this.progressDialog = null;
        this.username = username;
        this.password = password;
        this.request = request;
    }

    /**
     * Update job: mode 1; sha is what verifyApkSignature checks the downloaded file against.
     */
    public DownloadTask(Activity activity, AlertDialog progressDialog, String sha, String url) {
        this.mode = 1;
        this.owner = activity;
        this.progressDialog = progressDialog;
        this.sha = sha;
        this.url = url;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // Stays null on any failure, so the login request is still posted and sees null
                // instead of a reply.
                JSONObject response = null;
                try {
                    Activity activity = (Activity) owner;
                    JSONObject body = new JSONObject();
                    body.put("username", username);
                    body.put("password", password);
                    body.put("device_id", DeviceInfo.getDeviceId(activity));
                    body.put("app_version", DeviceInfo.getAppVersion(activity));
                    body.put("package", activity.getPackageName());
                    response = postJson("https://updates.example/api/login", body);
                } catch (Throwable ignored) {
                }
                request.response = response;
                ((VisionLoginActivity) owner).mainHandler.post(request);
                return;
            }
            case 1: {
                Activity activity = (Activity) owner;
                File file = new File(activity.getCacheDir(), "update.apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Redirects are not followed, so a redirect status such as 302 fails the 200
                    // check below and takes the failure path.
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (connection.getResponseCode() != 200) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        // Copies in 64 KiB chunks until read reports no more bytes; the finally
                        // closes both streams even when a write fails.
                        byte[] buffer = new byte[65536];
                        int read;
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // An APK that fails the check is never installed: the IOException sends it to
                    // the catch, which deletes the file.
                    if (!OtaUpdater.verifyApkSignature(activity, file, sha)) {
                        throw new IOException("APK check failed");
                    }
                    // apk is set before mode changes and before the repost, so the mode-2 run
                    // finds the checked file.
                    apk = file;
                    mode = 2;
                    OtaUpdater.mainHandler.post(this);
                } catch (Throwable error) {
                    // Removes a partial or rejected download before TaskRunnable 25 reports the
                    // failure.
                    file.delete();
                    OtaUpdater.mainHandler.post(new TaskRunnable(25, this));
                }
                return;
            }
            case 2: {
                // Errors from dismiss are ignored, so a dialog whose window is gone cannot stop
                // the install.
                if (progressDialog != null) {
                    try {
                        ((AlertDialog) progressDialog).dismiss();
                    } catch (Throwable ignored) {
                    }
                }
                // Cleared before installApk is called, so the flag is reset even if the install
                // call throws.
                OtaUpdater.downloading = false;
                OtaUpdater.installApk((Activity) owner, apk, true);
                return;
            }
            default:
                return;
        }
    }

    /** POSTs JSON to the back end and parses the answer (an error's too); null on any failure. */
    public static JSONObject postJson(String endpoint, JSONObject body) {
        try {
            // An endpoint that fails OtaUpdater's HTTPS check gets null before any connection is
            // opened.
            if (!OtaUpdater.isTrustedHttps(endpoint)) {
                return null;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(9000);
            connection.setReadTimeout(9000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream stream = connection.getOutputStream();
            stream.write(body.toString().getBytes("UTF-8"));
            stream.close();
            // A status of 400 or above is read from the error stream, so a JSON error body comes
            // back like a normal reply; a body that is not JSON throws and yields null.
            InputStream in = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            return new JSONObject(OtaUpdater.readStream(in));
        } catch (Throwable error) {
            return null;
        }
    }
}
