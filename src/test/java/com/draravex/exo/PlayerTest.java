/*
 * Runs PlayerActivity under Robolectric after a real sign-in against a local BackendServer that
 * each test starts on its own temporary copy of the test data. Tests open a channel, then wait on
 * the main looper, sometimes moving its clock on, until the player reports state 3 or the splash
 * shows a message. Some tests edit the data copy and then pause and resume the player so that it
 * checks the back end again. Required-update state kept by OtaUpdater is cleared after each test.
 */
package com.draravex.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.media.OtaUpdater;

import backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The player against the stand-in back end's test streams, after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerTest {
    private File data;
    private ActivityController<PlayerActivity> screen;

    // Started inside each test, on a copy of the data: a server started in @BeforeClass, before the
    // sandbox's TLS provider is in place, resets the app's TLS handshakes.
    @Before
    public void startBackend() throws Exception {
        data = File.createTempFile("backend", ".json");
        Files.writeString(data.toPath(), Files.readString(Paths.get(System.getProperty("stub.data"))));
        BackendServer.start(data.getPath());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
        data.delete();
        // Clears any stored required update, so one test's requirement is not already in place
        // when the next test starts.
        OtaUpdater.clearRequiredUpdate(RuntimeEnvironment.getApplication());
    }

    /** Lets background work reach the main looper, moving its clock on by stepMs each try, until done holds. */
    private static boolean await(BooleanSupplier done, long stepMs) throws InterruptedException {
        // At most 300 tries with 50 ms of real sleep each; a stepMs of 0 only runs tasks already
        // due, while a larger step lets timed retries come due.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
        return done.getAsBoolean();
    }

    /** Signs in on the launcher screen, then opens the player on channel as the main screen does. */
    private PlayerActivity play(String user, String channel) throws Exception {
        VisionLoginActivity login = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        login.userField.setText(user);
        // Test passwords are the user name followed by 123.
        login.passField.setText(user + "123");
        login.loginButton.performClick();
        assertTrue(await(login::isFinishing, 0));
        // The player is opened directly with the channel_name extra rather than through a click on
        // the main screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel_name", channel);
        screen = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return screen.get();
    }

    /** Changes the back end's data, then leaves the player and comes back to it. */
    private void resumeAfter(String from, String to) throws Exception {
        // from is a regular expression, and only its first match is replaced.
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replaceFirst(from, to));
        screen.pause().resume();
    }

    private static boolean ready(PlayerActivity a) throws InterruptedException {
        // Ready here means the player exists and reports playback state 3.
        return await(() -> a.player != null && a.player.getPlaybackState() == 3, 0);
    }

    @Test
    public void liveChannelReachesReadyWithLiveControls() throws Exception {
        PlayerActivity a = play("alice", "News 24");
        assertTrue(ready(a));
        assertEquals(View.GONE, a.splash.getVisibility());
        assertEquals(View.VISIBLE, a.liveBadge.getVisibility());
        assertEquals(View.GONE, a.playerView.rewindButton.getVisibility());
        assertTrue(a.everPlayed);
        // alice's account is far from expiry: no warning.
        assertEquals(View.GONE, a.statusToast.getVisibility());
        // Live: half a minute on, the stream still plays.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(3, a.player.getPlaybackState());
        assertEquals(View.GONE, a.splash.getVisibility());
    }

    @Test
    public void missingStreamRetriesThenShowsTheError() throws Exception {
        PlayerActivity a = play("alice", "Broken");
        // Each try moves the clock 500 ms so the retry delays elapse; the wait ends when the
        // splash shows the can't-play message.
        assertTrue(await(() -> a.splash.statusText.getText().toString().startsWith("Can't play"), 500));
        // The retries are used up exactly, and the last error's name is also shown in the splash
        // text.
        assertEquals(PlayerActivity.MAX_RETRIES, a.retryCount);
        assertEquals("ERROR_CODE_IO_BAD_HTTP_STATUS", a.lastError);
        assertEquals(View.VISIBLE, a.splash.getVisibility());
        assertTrue(a.splash.statusText.getText().toString().contains("ERROR_CODE_IO_BAD_HTTP_STATUS"));
    }

    @Test
    public void expiryWarningShowsForAnAccountInsideItsWindow() throws Exception {
        PlayerActivity a = play("carol", "News 24");
        assertTrue(ready(a));
        assertEquals(View.VISIBLE, a.statusToast.getVisibility());
        assertTrue(a.statusToast.getText().toString().contains("ends in 3 days"));
    }

    @Test
    public void dpadPicksTheChannelBelowInTheList() throws Exception {
        PlayerActivity a = play("alice", "News 24");
        assertTrue(ready(a));
        // After left, down and center, the list must be hidden again and the current index must
        // name the entry after News 24 in the list.
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, a.channelList.getVisibility());
        assertEquals("Broken", a.getChannelName(a.channelIndex));
    }

    private static void key(PlayerActivity a, int code) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // The idle runs whatever the key handlers posted before the next key arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateRequiredOnResumeStopsThePlayer() throws Exception {
        PlayerActivity a = play("alice", "News 24");
        assertTrue(ready(a));
        // A required update whose URL is no update URL: announced without a download.
        resumeAfter("\"versionCode\": 284", "\"versionCode\": 290");
        resumeAfter("\"https://updates.example/apk/update.apk\"", "\"\"");
        assertTrue(await(() -> OtaUpdater.dialog != null && OtaUpdater.dialog.isShowing(), 0));
        assertEquals(null, a.player);
        assertTrue(a.splash.statusText.getText().toString().startsWith("Security update required"));
    }

    @Test
    public void suspendedAccountInThePlayerReturnsToSignIn() throws Exception {
        PlayerActivity a = play("alice", "News 24");
        // Only the account status changes; the check on resume finds it suspended.
        resumeAfter("\"active\"", "\"suspended\"");
        assertTrue(await(a::isFinishing, 0));
        assertEquals(VisionLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
