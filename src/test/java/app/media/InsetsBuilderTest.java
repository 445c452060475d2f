package app.media;

import static org.junit.Assert.*;

import android.graphics.Insets;
import android.view.WindowInsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InsetsBuilderTest {
    @Test
    public void buildsStableAndSystemInsetsFromEmptyOrFromASnapshot() {
        InsetsBuilder empty = new InsetsBuilder(InsetsSnapshot.wrap(null, null));
        empty.setSystemInsets(new EdgeInsets(1, 2, 3, 4));
        empty.setStableInsets(new EdgeInsets(5, 6, 7, 8));
        InsetsSnapshot first = empty.build();
        assertNull(first.impl.overriddenInsets);

        InsetsBuilder copy = new InsetsBuilder(first);
        copy.setSystemInsets(new EdgeInsets(0, 9, 0, 0));
        WindowInsets insets = copy.build().toWindowInsets();
        assertEquals(Insets.of(0, 9, 0, 0), insets.getSystemWindowInsets());
        assertEquals(Insets.of(5, 6, 7, 8), insets.getStableInsets());
        assertEquals(Insets.NONE, new InsetsBuilder().build().toWindowInsets().getSystemWindowInsets());
    }
}
