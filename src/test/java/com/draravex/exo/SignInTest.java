/*
 * Exercises VisionLoginActivity under Robolectric against one BackendServer started for the whole
 * class with its default data, so all tests share it. Each test launches the login screen, types
 * credentials or relies on what an earlier sign-in in the same test saved, and polls the main
 * looper until loading ends or the activity finishes. Saved state lives in two preference files:
 * lotv_prefs holds the token, user name and display name, and lotv_exo holds the remembered
 * password.
 */
package com.draravex.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;

import backend.BackendServer;

import com.visiontv.kasun.R;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Sign-in from the launcher screen against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignInTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendServer.stop();
    }

    private static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private static VisionLoginActivity launch() {
        return Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // 300 tries, about 15 s.
        return await(done, 300);
    }

    /** Lets background answers reach the main looper until done holds, for at most tries × 50 ms. */
    private static boolean await(BooleanSupplier done, int tries) throws InterruptedException {
        // Sleeps before idling so background answers have time to post, and returns the final
        // state of done instead of failing, leaving the assertion to the caller.
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private static VisionLoginActivity type(String user, String pass) {
        VisionLoginActivity a = launch();
        a.userField.setText(user);
        a.passField.setText(pass);
        return a;
    }

    /**
     * Success means the login screen finishes and the next activity it started is the main screen.
     */
    private static void assertOpensMain(VisionLoginActivity a) throws InterruptedException {
        assertTrue(await(a::isFinishing));
        assertEquals(VisionMainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aliceSignsInWithTheButton() throws Exception {
        VisionLoginActivity a = type("alice", "alice123");
        a.loginButton.performClick();
        assertOpensMain(a);
        // The display name returned by the back end is stored under name.
        assertEquals("Alice", prefs("lotv_prefs").getString("name", null));
    }

    @Test
    public void bobSignsInWithTheKeyboardAction() throws Exception {
        VisionLoginActivity a = type("bob", "bob123");
        // The Done action on the password field signs in just as the button does; the user name is
        // stored as typed.
        a.passField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertOpensMain(a);
        assertEquals("bob", prefs("lotv_prefs").getString("username", null));
    }

    @Test
    public void wrongPasswordShowsTheBackEndsReason() throws Exception {
        VisionLoginActivity a = type("alice", "wrong");
        a.loginButton.performClick();
        // loading is already true right after the click, and false again once the answer arrives.
        assertTrue(a.loading);
        assertTrue(await(() -> !a.loading));
        assertEquals("Wrong user name or password.", a.errorView.getText().toString());
        // After a refusal the button is usable again and the screen stays open.
        assertTrue(a.loginButton.isEnabled());
        assertFalse(a.isFinishing());
    }

    @Test
    public void blankPasswordAsksForCredentialsWithoutARequest() throws Exception {
        VisionLoginActivity a = type("alice", "");
        a.loginButton.performClick();
        // With an empty password, loading never starts.
        assertFalse(a.loading);
        // A request would have replaced the text with the back end's refusal.
        await(() -> false, 20);
        assertEquals(a.getString(R.string.vision_enter_creds), a.errorView.getText().toString());
    }

    @Test
    public void restartAfterSuccessSignsInBySelfWithTheEncryptedPassword() throws Exception {
        VisionLoginActivity a = type("bob", "bob123");
        a.loginButton.performClick();
        assertOpensMain(a);
        // After success the password is stored in lotv_exo under cred_pass with an enc1: prefix;
        // neither the plain password nor its base64 form may appear among the stored values.
        String stored = prefs("lotv_exo").getString("cred_pass", null);
        assertTrue(stored.startsWith("enc1:"));
        String legacy = Base64.encodeToString("bob123".getBytes("UTF-8"), Base64.NO_WRAP);
        assertFalse(prefs("lotv_exo").getAll().toString().contains("bob123"));
        assertFalse(stored.contains(legacy));

        VisionLoginActivity b = launch();
        // A fresh launch starts signing in by itself from the stored credentials.
        assertTrue(b.loading);
        assertOpensMain(b);

        // A legacy base64 password is re-stored encrypted and still signs in.
        prefs("lotv_exo").edit().putString("cred_pass", legacy).commit();
        VisionLoginActivity c = launch();
        // The legacy value is already re-stored with the enc1: prefix right after launch, before
        // the wait for sign-in.
        assertTrue(prefs("lotv_exo").getString("cred_pass", "").startsWith("enc1:"));
        assertOpensMain(c);
    }

    @Test
    public void savedTokenIsRecheckedAtStart() throws Exception {
        VisionLoginActivity a = type("alice", "alice123");
        a.loginButton.performClick();
        assertOpensMain(a);
        // Clearing lotv_exo removes the stored password, leaving only the token in lotv_prefs for
        // the next start to use.
        prefs("lotv_exo").edit().clear().commit();

        VisionLoginActivity accepted = launch();
        assertTrue(accepted.loading);
        assertOpensMain(accepted);

        // A token the back end rejects is removed, and the login screen stays usable instead of
        // moving on.
        prefs("lotv_prefs").edit().putString("token", "alice.forged").commit();
        VisionLoginActivity refused = launch();
        assertTrue(await(() -> !refused.loading));
        assertNull(prefs("lotv_prefs").getString("token", null));
        assertFalse(refused.isFinishing());
        assertTrue(refused.loginButton.isEnabled());
    }
}
