package app.media;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import java.security.MessageDigest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DrawableTransformationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    private final FrameSequenceLoader loader = new FrameSequenceLoader(first);
    private final ResourceHandle gif = () -> new GifFrameDrawable(loader);

    /** Scales the frame, handing back its input when the size already fits. */
    private static final class Scale implements ResourceTransformation {
        public ResourceHandle transform(Context c, ResourceHandle r, int w, int h) {
            Bitmap b = (Bitmap) r.get();
            return b.getWidth() == w ? r : new BitmapHandle(Bitmap.createScaledBitmap(b, w, h, true), null);
        }
        public void updateDiskCacheKey(MessageDigest d) {}
        public boolean equals(Object o) { return o instanceof Scale; }
    }

    private boolean recycled() {
        return com.bumptech.glide.Glide.get(context).bitmapPool.bitmaps.contains(first);
    }

    @Test
    public void firstFrameIsTransformedStoredOnTheLoaderAndTheOldOneRecycled() {
        Scale scale = new Scale();
        assertSame(gif, new DrawableTransformation(scale).transform(context, gif, 8, 8));
        assertEquals(8, loader.firstFrame.getWidth());
        assertSame(scale, loader.transformation);
        assertTrue(recycled());
    }

    @Test
    public void frameHandedBackUnchangedIsKeptAndNotRecycled() {
        new DrawableTransformation(new Scale()).transform(context, gif, 4, 4);
        assertSame(first, loader.firstFrame);
        assertFalse(recycled());
    }

    @Test
    public void equalityComesFromTheDelegateAndNullIsRefused() {
        assertEquals(new DrawableTransformation(new Scale()), new DrawableTransformation(new Scale()));
        assertThrows(NullPointerException.class, () -> new DrawableTransformation(null));
    }
}
