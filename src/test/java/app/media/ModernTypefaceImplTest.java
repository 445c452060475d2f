/*
 * Runs ModernTypefaceImpl under Robolectric against a real font file, a missing file and a
 * resource that is not a font. It also checks the style distance arithmetic.
 */
package app.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.net.Uri;
import java.io.*;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModernTypefaceImplTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ModernTypefaceImpl impl = new ModernTypefaceImpl();

    @Test
    public void fontFilesMakeATypefaceAMissingFileIsSkipped() throws Exception {
        // A real font: one of those Robolectric's native runtime jar carries.
        File file = File.createTempFile("font", ".ttf");
        // The font is copied from the class path into a temp file, since createFromFontFiles is
        // given file URIs.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("fonts/NotoSansOgham-Regular.ttf")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Uri font = Uri.fromFile(file);
        Uri missing = Uri.fromFile(new File("/nonexistent/font.ttf"));
        // The unreadable first entry is passed over and the bold one still gives a typeface; with
        // only the missing file the result is null.
        assertNotNull(impl.createFromFontFiles(context, new FontFileEntry[] {
                new FontFileEntry(missing, 400, false, 0), new FontFileEntry(font, 700, true, 0)}, Typeface.BOLD));
        assertNull(impl.createFromFontFiles(context, new FontFileEntry[] {new FontFileEntry(missing, 400, false, 0)}, 0));
    }

    @Test
    public void styleDistanceCountsWholeHundredsOfWeightAndTwoForTheSlant() {
        FontStyle boldUpright = new FontStyle(700, FontStyle.FONT_SLANT_UPRIGHT);
        // Weight 700 to 400 is three hundreds, plus 2 for upright against italic, giving 5.
        assertEquals(5, ModernTypefaceImpl.styleDistance(boldUpright, new FontStyle(400, FontStyle.FONT_SLANT_ITALIC)));
        // 700 to 550 is 150, and only whole hundreds count, giving 1.
        assertEquals(1, ModernTypefaceImpl.styleDistance(boldUpright, new FontStyle(550, FontStyle.FONT_SLANT_UPRIGHT)));
    }

    @Test
    public void resourceThatIsNoFontIsSkippedAndTheDoNotUseCallsThrow() {
        FontResourceSet set = new FontResourceSet(new FontResourceEntry[] {
                new FontResourceEntry(com.visiontv.kasun.R.layout.vision_item_channel, 400, false, 0, null)});
        assertNull(impl.createFromResourceFonts(context, set, context.getResources(), 0));
        // Both of these entry points throw instead of returning a value.
        assertThrows(RuntimeException.class, () -> impl.findBestFontInfo(new FontFileEntry[0], 0));
        assertThrows(RuntimeException.class, () -> impl.createFromStream(context, null));
    }
}
