/*
 * Drives the update check, prompt, download and install under Robolectric against a local
 * BackendServer whose data each test rewrites to offer a chosen version code and mandatory flag
 * and to set the first user's status. OtaUpdater keeps its state in static fields, so reset runs
 * around every test to stop the server and put those fields back. Tests start an activity or run
 * an UpdateCheckTask by hand, then poll the main looper until the expected static state appears.
 * The required-update record is also kept in the lotv_ota_security preferences, which reset leaves
 * alone, so it survives a simulated restart.
 */
package app.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import backend.BackendServer;

import com.draravex.exo.VisionLoginActivity;
import com.draravex.exo.VisionMainActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Annotated both ways so every test starts and ends with the server stopped and OtaUpdater's
     * static fields back at their idle values; stored preferences are not touched here.
     */
    @Before
    @After
    public void reset() {
        BackendServer.stop();
        // A check still running from an earlier test is made stale.
        OtaUpdater.requestCounter.incrementAndGet();
        OtaUpdater.downloading = false;
        OtaUpdater.retryAfterMillis = 0;
        OtaUpdater.receiver = null;
        OtaUpdater.pendingInstall = false;
        OtaUpdater.activityRef = new WeakReference<Activity>(null);
        OtaUpdater.networkCallback = null;
        OtaUpdater.dialog = null;
        OtaUpdater.updateRequired = false;
        OtaUpdater.requiredUrl = OtaUpdater.requiredSha = OtaUpdater.requiredVersion = "";
        OtaUpdater.pendingApk = null;
        OtaUpdater.pendingSilent = true;
    }

    /** Starts the stand-in on a copy of its data: an update at code, alice's status. */
    private static void serve(int code, boolean mandatory, String aliceStatus) throws Exception {
        // Each call makes a fresh temporary directory holding the edited JSON and a copy of the
        // update.apk found beside the source file, so the source data is never written.
        File src = new File(System.getProperty("stub.data"));
        JSONObject data = new JSONObject(new String(Files.readAllBytes(src.toPath()), "UTF-8"));
        // Example: serve(285, true, "active") makes the back end offer version 285 as mandatory;
        // the first entry of users is the account whose status is set.
        data.getJSONObject("update").put("versionCode", code).put("mandatory", mandatory);
        data.getJSONArray("users").getJSONObject(0).put("status", aliceStatus);
        File dir = Files.createTempDirectory("backend").toFile();
        Files.copy(new File(src.getParentFile(), "update.apk").toPath(), new File(dir, "update.apk").toPath());
        File copy = new File(dir, "backend.json");
        Files.write(copy.toPath(), data.toString().getBytes("UTF-8"));
        BackendServer.start(copy.getPath());
    }

    /**
     * Up to 300 tries, each idling the main looper and then sleeping 50 ms, so about 15 s at most;
     * a last idle and assert fail the test if done never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static SharedPreferences ota(Activity a) {
        return a.getSharedPreferences("lotv_ota_security", 0);
    }

    @Test
    public void noNewerUpdateShowsNothingAndClearsRequirement() throws Exception {
        serve(284, true, "active");
        // A requirement for 285 is stored before the activity exists while the server offers only
        // 284, so the start must first restore it and then drop it.
        OtaUpdater.saveRequiredUpdate(RuntimeEnvironment.getApplication(), "", "", "9.9", 285);
        VisionLoginActivity a = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        // The saved requirement is restored on start; the check finds no update offered and
        // lifts it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        await(() -> !OtaUpdater.updateRequired);
        assertNull(OtaUpdater.dialog);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ota(a).contains("required_code"));
        // A network coming back lifts the retry block and checks again.
        long checks = OtaUpdater.requestCounter.get();
        OtaUpdater.retryAfterMillis = 1;
        OtaUpdater.networkCallback.onLost(null);
        OtaUpdater.networkCallback.onAvailable(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, OtaUpdater.retryAfterMillis);
        assertEquals(checks + 1, OtaUpdater.requestCounter.get());
    }

    @Test
    public void mandatoryUpdateBlocksDownloadsAndIsRejectedUnsigned() throws Exception {
        serve(285, true, "active");
        VisionLoginActivity a = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        // The stand-in APK is no signed APK: verifyApkSignature rejects it and the failure is
        // reported, blocking retries for 30 s.
        await(() -> OtaUpdater.retryAfterMillis > 0 && !OtaUpdater.downloading);
        // The requirement is persisted under required_code with the offered version, and the URL
        // kept in memory comes from the back end's data.
        assertEquals(285, ota(a).getInt("required_code", 0));
        assertEquals("https://updates.example/apk/update.apk", OtaUpdater.requiredUrl);
        AlertDialog dialog = OtaUpdater.dialog;
        assertTrue(dialog.isShowing());
        // A full back press, down then up, must leave the mandatory dialog open and start no other
        // activity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(a.getCacheDir(), "update.apk").exists());

        // After a restart (the back end out of reach) the requirement comes back on its own.
        BackendServer.stop();
        // reset clears the static fields but not the preferences, so with the server stopped the
        // stored record is what remains to restore the requirement from.
        reset();
        VisionLoginActivity b = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        assertTrue(OtaUpdater.updateRequired);
        assertTrue(OtaUpdater.dialog.isShowing());
        assertEquals(b, OtaUpdater.activityRef.get());
    }

    @Test
    public void offerAtOrBelow284IsIgnored() throws Exception {
        serve(284, true, "active");
        // Only create() runs here, not setup(); the check is then run by hand on the test thread
        // with a fresh request number, which keeps it current.
        VisionLoginActivity a = Robolectric.buildActivity(VisionLoginActivity.class).create().get();
        // An older install asks, so the back end offers 284, which is not above this build.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 200;
        new UpdateCheckTask(a, OtaUpdater.requestCounter.incrementAndGet()).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OtaUpdater.updateRequired);
        assertNull(OtaUpdater.dialog);
    }

    @Test
    public void optionalOfferIsPromptedAndDownloadsOnlyOnRequest() throws Exception {
        serve(290, false, "active");
        VisionLoginActivity a = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        await(() -> OtaUpdater.dialog != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Declining the optional offer leaves nothing downloading, nothing required and nothing
        // stored.
        OtaUpdater.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(OtaUpdater.downloading || OtaUpdater.updateRequired || ota(a).contains("required_code"));
        // Asked again, DOWNLOAD fetches it; the unsigned stand-in APK is then refused.
        new UpdateCheckTask(a, OtaUpdater.requestCounter.incrementAndGet()).run();
        shadowOf(Looper.getMainLooper()).idle();
        OtaUpdater.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> OtaUpdater.retryAfterMillis > 0 && !OtaUpdater.downloading);
        assertFalse(OtaUpdater.updateRequired);
    }

    @Test
    public void blockedAccountReturnsToSignIn() throws Exception {
        serve(284, true, "active");
        // A real login against the first server yields a token; the data is then served again with
        // the account suspended.
        JSONObject login = DownloadTask.postJson("https://updates.example/api/login",
                new JSONObject().put("username", "alice").put("password", "alice123"));
        serve(284, true, "suspended");
        RuntimeEnvironment.getApplication().getSharedPreferences("lotv_prefs", 0).edit().putString("token", login.getString("token")).commit();
        // The main screen checks as it resumes.
        VisionMainActivity a = Robolectric.buildActivity(VisionMainActivity.class).setup().get();
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VisionLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void installWaitsForPermissionThenHandsApkToInstaller() throws Exception {
        VisionLoginActivity a = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        File apk = new File(a.getCacheDir(), "update.apk");
        Files.write(apk.toPath(), new byte[] {1, 2, 3});
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // With install permission withheld, installApk keeps the file as pendingApk and asks
        // first; the prompt's positive button opens the unknown-sources settings page for this
        // app's package.
        pm.setCanRequestPackageInstalls(false);
        OtaUpdater.installApk(a, apk, false);
        assertSame(apk, OtaUpdater.pendingApk);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.visiontv.kasun", settings.getDataString());

        // Once permission is granted, resumePendingInstall hands the cached file to a viewer
        // through the file provider's content URI and clears pendingApk.
        pm.setCanRequestPackageInstalls(true);
        OtaUpdater.resumePendingInstall(a);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.visiontv.kasun.fileprovider/cache/update.apk", view.getDataString());
        assertNull(OtaUpdater.pendingApk);

        // A silent install goes through a session; its failure status reaches onUpdateFailed.
        OtaUpdater.installApk(a, apk, true);
        PackageInstaller installer = a.getPackageManager().getPackageInstaller();
        // The first session listed is the one installApk just opened; marking it failed and idling
        // delivers the failure to the registered receiver, which is then removed and a retry block
        // set.
        int session = installer.getAllSessions().get(0).getSessionId();
        assertNotNull(OtaUpdater.receiver);
        shadowOf(installer).setSessionFails(session);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(OtaUpdater.receiver);
        assertTrue(OtaUpdater.retryAfterMillis > 0);
    }
}
