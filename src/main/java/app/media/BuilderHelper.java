/*
 * Static forwarders that set single fields on the platform TrackChangeEvent.Builder and
 * ContentInfo.Builder, plus a factory for ContentInfo.Builder. Each setter passes its arguments
 * straight to the matching builder call and returns nothing, so the caller keeps the builder and
 * chains no calls. The class holds no state.
 */
package app.media;

import android.content.ClipData;
import android.media.metrics.TrackChangeEvent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/**
 * Abstract so it cannot be instantiated; callers use only the static methods.
 */
public abstract class BuilderHelper {
    public static void setBitrate(TrackChangeEvent.Builder builder, int i) {
        builder.setBitrate(i);
    }

    public static void setCodecName(TrackChangeEvent.Builder builder, String codecName) {
        builder.setCodecName(codecName);
    }

    public static void setContainerMimeType(TrackChangeEvent.Builder builder, String containerMimeType) {
        builder.setContainerMimeType(containerMimeType);
    }

    public static void setExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setFlags(ContentInfo.Builder builder, int value) {
        builder.setFlags(value);
    }

    public static void setHeight(TrackChangeEvent.Builder builder, int _int) {
        builder.setHeight(_int);
    }

    public static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setSampleMimeType(TrackChangeEvent.Builder builder, String sampleMimeType) {
        builder.setSampleMimeType(sampleMimeType);
    }

    public static void setTrackChangeReason(TrackChangeEvent.Builder builder, int _int) {
        builder.setTrackChangeReason(_int);
    }

    public static void setWidth(TrackChangeEvent.Builder builder, int width) {
        builder.setWidth(width);
    }

    /**
     * The int becomes the second argument of the ContentInfo.Builder constructor, which the
     * platform treats as the content source.
     */
    public static ContentInfo.Builder newContentInfoBuilder(ClipData clipData, int i) {
        return new ContentInfo.Builder(clipData, i);
    }
}
