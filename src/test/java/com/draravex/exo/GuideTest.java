/*
 * Signs in through the real login screen against a local BackendServer running on a temporary copy
 * of the test data, then checks the main screen's rows, clicks, D-pad focus and refresh on resume.
 * Working on a copy lets a test edit the served data without touching the source file. Rows are
 * found and compared through texts, which flattens a view's text into one pipe-separated string.
 * The last three tests use the adapter, logo loader and catalog directly, with no server.
 */
package com.draravex.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.media.Channel;
import app.media.ChannelCatalog;
import app.media.ChannelEntry;
import app.media.ChannelListAdapter;
import app.media.EpgStore;
import app.media.ChannelListHost;
import app.media.LogoLoader;
import backend.BackendServer;
import com.visiontv.kasun.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen after a real sign-in against the stand-in back end, and the pieces it rests on. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private File data;
    private VisionMainActivity main;
    private ActivityController<VisionMainActivity> screen;

    /** Signs in as alice, as the app does, and opens the main screen it starts. */
    private void signIn() throws Exception {
        data = File.createTempFile("backend", ".json");
        Files.writeString(data.toPath(), Files.readString(Paths.get(System.getProperty("stub.data"))));
        BackendServer.start(data.getPath());
        VisionLoginActivity login = Robolectric.buildActivity(VisionLoginActivity.class).setup().get();
        login.userField.setText("alice");
        login.passField.setText("alice123");
        login.loginButton.performClick();
        // Waits for the intent the login screen starts and builds the main screen from it, so it
        // receives whatever extras the login put there.
        Intent next = await(() -> shadowOf(login).getNextStartedActivity());
        screen = Robolectric.buildActivity(VisionMainActivity.class, next).setup();
        main = screen.get();
    }

    @After
    public void stop() {
        // data stays null in tests that never call signIn; those started no server, so there is
        // nothing to stop or delete.
        if (data == null) return;
        BackendServer.stop();
        data.delete();
    }

    @Test
    public void rowsShowNowAndNextOrDescription() throws Exception {
        signIn();
        // The time range is matched only by shape, two digits, colon, two digits; the Movies row
        // shows its description where News 24 shows a programme and times, and a dash after NEXT.
        assertTrue(texts(rowView("News 24")).matches("News 24\\|Morning Report\\|\\d\\d:\\d\\d – \\d\\d:\\d\\d\\|NEXT\\|World Today\\|"));
        assertEquals("Movies|Films all day||NEXT|—|", texts(rowView("Movies")));
    }

    @Test
    public void clickOpensPlayerOnThatChannel() throws Exception {
        signIn();
        rowView("Movies").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Movies", intent.getStringExtra("channel_name"));
    }

    @Test
    public void dpadMovesFocusFromRowToRowAndMarksIt() throws Exception {
        signIn();
        View first = rowView("News 24");
        assertSame(first, main.listView.findFocus());
        // The focused row is scaled to 1.03, and a row that loses focus goes back to 1.0.
        assertEquals(1.03F, first.getScaleX(), 0.001F);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertSame(rowView("Movies"), main.listView.findFocus());
        assertEquals(1.03F, rowView("Movies").getScaleX(), 0.001F);
        assertEquals(1.0F, first.getScaleX(), 0.001F);
    }

    @Test
    public void resumeChecksAndRedrawsChangedContent() throws Exception {
        signIn();
        // Edits the served copy in place; pausing and resuming then makes the screen check again.
        Files.writeString(data.toPath(), Files.readString(data.toPath()).replace("Films all day", "Classics tonight"));
        screen.pause().resume();
        // false is mapped to null because await stops at any non-null value, false included.
        await(() -> texts(rowView("Movies")).contains("Classics tonight") ? true : null);
    }

    @Test
    public void playerListHeaderPlaceholderAndClick() {
        Channel[] played = new Channel[1];
        // The host lambda records the channel it is given, so the click can be checked by
        // identity.
        ChannelListAdapter adapter = new ChannelListAdapter((ChannelListHost) c -> played[0] = c);
        Channel blank = new Channel("A", "u", " ", "", "", "");
        // A String item becomes a header rendered as a bare TextView; a logo of a single space
        // shows the placeholder, while a logo of x hides it.
        adapter.items.add("Sports");
        adapter.items.add(blank);
        adapter.items.add(new Channel("B", "u", "x", "", "", ""));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        assertEquals("Sports", ((TextView) adapter.getView(0, null, list)).getText().toString());
        View row = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.visionChannelLogoPlaceholder).getVisibility());
        assertEquals(View.GONE, adapter.getView(2, null, list).findViewById(R.id.visionChannelLogoPlaceholder).getVisibility());
        row.performClick();
        assertSame(blank, played[0]);
    }

    @Test
    public void logoLoadsOffTheMainThread() throws Exception {
        File png = File.createTempFile("logo", ".png");
        // A real 4 by 4 PNG is written so decoding succeeds; the wait ends once the ImageView has
        // a drawable.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageView image = new ImageView(RuntimeEnvironment.getApplication());
        LogoLoader.load(png.toURI().toString(), image);
        await(image::getDrawable);
        png.delete();
    }

    @Test
    public void catalogNullsAreEmptyGuideKeyedByNameLicenseNeedsBoth() {
        Context ctx = RuntimeEnvironment.getApplication();
        // One stored channel whose name has spaces and mixed case, a null clearKey and no logo or
        // description fields.
        ctx.getSharedPreferences("lotv_prefs", 0).edit().putString("content", "[{\"name\":\" Ab \",\"url\":\"u\","
                + "\"clearKey\":null,\"programmes\":[{\"title\":\"P\",\"start\":0,\"end\":1}]}]").commit();
        ChannelEntry a = (ChannelEntry) ChannelCatalog.loadChannels(ctx).get(0);
        // Null and absent string fields all come back as empty strings.
        assertEquals("|u||", a.logoUrl + "|" + a.streamUrl + "|" + a.clearKey + "|" + a.description);
        // The programme stored under the spaced, mixed-case name is found through channelKey of
        // AB.
        assertEquals("P", EpgStore.programmesByChannel.get(EpgStore.channelKey("AB")).get(0).title);
        // A licence needs both a non-blank URL and a non-empty key.
        assertTrue(ChannelCatalog.hasLicense("u", "k") && !ChannelCatalog.hasLicense("u", a.clearKey) && !ChannelCatalog.hasLicense(" ", "k"));
    }

    /**
     * Returns the first non-null value from check, idling the main looper before each call and
     * sleeping 50 ms after a null; fails after 200 tries, about 10 s.
     */
    private static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.call();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The focusable row (inside its list item) whose first text is the channel's name. */
    private View rowView(String name) {
        for (int i = 0; i < main.listView.getChildCount(); i++) {
            View row = ((ViewGroup) main.listView.getChildAt(i)).getChildAt(0);
            // Matching the name plus its separator keeps one name from matching a longer name that
            // begins with it.
            if (texts(row).startsWith(name + "|")) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static String texts(View view) {
        // Each TextView adds its text and a pipe, so an empty one shows as a lone pipe; views that
        // are neither TextView nor ViewGroup, such as images, add nothing. Example: name,
        // description, empty time, NEXT and a dash give Movies|Films all day||NEXT|—|.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        return b.toString();
    }
}
