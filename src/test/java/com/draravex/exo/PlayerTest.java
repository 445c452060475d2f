package com.draravex.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.media.Channel;

import backend.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player against the stand-in back end's test streams, after a real sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayerTest {

    // Started inside each test: a server started in @BeforeClass, before the sandbox's TLS provider
    // is in place, resets the app's TLS handshakes.
    @Before
    public void startBackend() {
        BackendServer.start();
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Lets background work reach the main looper, moving its clock on by stepMs each try, until done holds. */
    private static boolean await(BooleanSupplier done, long stepMs) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
        }
        return done.getAsBoolean();
    }

    /** Signs in on the launcher screen, then opens the player on channel as the main screen does. */
    private static PlayerActivity play(String user, String channel) throws Exception {
        VisionLoginActivity login = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        login.userField.setText(user);
        login.passField.setText(user + "123");
        login.loginButton.performClick();
        assertTrue(await(login::isFinishing, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("channel_name", channel);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private static boolean ready(PlayerActivity a) throws InterruptedException {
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
    }

    @Test
    public void missingStreamRetriesThenShowsTheError() throws Exception {
        PlayerActivity a = play("alice", "Broken");
        assertTrue(await(() -> a.splash.statusText.getText().toString().startsWith("Can't play"), 500));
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
    public void pickingAnotherChannelInTheListPlaysIt() throws Exception {
        PlayerActivity a = play("alice", "News 24");
        assertTrue(ready(a));
        int row = -1;
        for (int i = 0; i < a.channelAdapter.items.size(); i++) {
            Object item = a.channelAdapter.items.get(i);
            if (item instanceof Channel && ((Channel) item).name.equals("Movies")) row = i;
        }
        a.channelAdapter.getView(row, null, a.channelList).performClick();
        assertEquals("Movies", a.getChannelName(a.channelIndex));
        assertTrue(ready(a));
        assertTrue(a.currentUrl.endsWith("/stream/movies"));
        assertEquals(View.GONE, a.splash.getVisibility());
    }
}
