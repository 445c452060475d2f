package app.media;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Turns a resource into a transformed one of the given size. Equal transformations must write the
 * same disk cache key.
 */
public interface ResourceTransformation {
    ResourceHandle transform(Context context, ResourceHandle resource, int width, int height);

    void updateDiskCacheKey(MessageDigest messageDigest);
}
