/*
 * Applies a wrapped bitmap transformation to the first frame of an animated frame drawable and
 * hands the result to the drawable's frame loader, so the drawable itself is updated in place. The
 * cache key, equality and hash code all come from the wrapped transformation, so two wrappers
 * around equal delegates are treated as the same transformation.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.security.MessageDigest;

public final class DrawableTransformation implements ResourceTransformation {
    /**
     * Set once in the constructor; the null check there means transform, equals and hashCode can
     * call it without a null check.
     */
    public final ResourceTransformation delegate;

    @Override
    public final ResourceHandle transform(Context context, ResourceHandle resource, int width, int height) {
        // The resource must hold a GifFrameDrawable whose state's frame loader is a
        // FrameSequenceLoader, or these casts throw ClassCastException.
        GifFrameDrawable drawable = (GifFrameDrawable) resource.get();
        BitmapStore bitmapStore = com.bumptech.glide.Glide.get(context).bitmapPool;
        Bitmap bitmap = ((FrameSequenceLoader) drawable.state.frameLoader).firstFrame;
        BitmapHandle bitmapHandle = new BitmapHandle(bitmap, bitmapStore);
        ResourceHandle transformed = this.delegate.transform(context, bitmapHandle, width, height);
        // If the delegate returned a different handle, the temporary one wrapping the first frame
        // is recycled; if it returned the same handle, that bitmap becomes the transformed frame
        // and must not be recycled.
        if (!bitmapHandle.equals(transformed)) {
            bitmapHandle.recycle();
        }
        Bitmap transformedBitmap = (Bitmap) transformed.get();
        ((FrameSequenceLoader) drawable.state.frameLoader).setFrameTransformation(this.delegate, transformedBitmap);
        // The original handle is returned because the change lives on the frame loader, not in a
        // new resource.
        return resource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.delegate.updateDiskCacheKey(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DrawableTransformation) {
            DrawableTransformation drawableTransformation = (DrawableTransformation) obj;
            return this.delegate.equals(drawableTransformation.delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    public DrawableTransformation(ResourceTransformation transformation) {
        PreferenceReader.checkNotNull(transformation, "Argument must not be null");
        this.delegate = transformation;
    }
}
