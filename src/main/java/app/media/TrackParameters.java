/*
 * Takes a snapshot of the track selection settings a ParametersBuilder holds, reading each builder
 * field once in the constructor into a final field. Booleans, limits, the selection mode and the
 * viewport size are plain values. The preferred-language, MIME type and role lists keep the
 * builder's own FrozenList objects, while the disabled track types and the selection overrides go
 * into containers of their own.
 */
package app.media;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Track selection parameters as a ParametersBuilder held them when built. The set and map are
 * copied, so later edits on the builder leave them unchanged.
 */
public final class TrackParameters {
    public final boolean allowUndefinedLanguages;
    public final boolean exceedAudioConstraintsIfNecessary;
    public final boolean exceedVideoConstraintsIfNecessary;
    public final int maxAudioBitrate;
    public final int maxAudioChannelCount;
    public final int maxVideoBitrate;
    public final int maxVideoFrameRate;
    public final int maxVideoHeight;
    public final int maxVideoWidth;
    public final FrozenList preferredAudioLanguages;
    public final FrozenList preferredAudioMimeTypes;
    public final FrozenList preferredAudioRoles;
    public final FrozenList preferredLanguages;
    public final FrozenList preferredTextLanguages;
    public final FrozenList preferredTextMimeTypes;
    public final FrozenList preferredVideoLanguages;
    public final FrozenList preferredVideoMimeTypes;
    public final SelectionMode selectionMode;
    public final int tunnelingAudioSessionId;
    public final HashSet disabledTrackTypes;
    public final HashMap selectionOverrides;
    public final int viewportWidth;
    public final int viewportHeight;

    /**
     * A builder whose disabledTrackTypes or selectionOverrides is null makes the HashSet or
     * HashMap copy constructor throw NullPointerException.
     */
    public TrackParameters(ParametersBuilder builder) {
        allowUndefinedLanguages = builder.allowUndefinedLanguages;
        exceedAudioConstraintsIfNecessary = builder.exceedAudioConstraintsIfNecessary;
        exceedVideoConstraintsIfNecessary = builder.exceedVideoConstraintsIfNecessary;
        maxAudioBitrate = builder.maxAudioBitrate;
        maxAudioChannelCount = builder.maxAudioChannelCount;
        maxVideoBitrate = builder.maxVideoBitrate;
        maxVideoFrameRate = builder.maxVideoFrameRate;
        maxVideoHeight = builder.maxVideoHeight;
        maxVideoWidth = builder.maxVideoWidth;
        preferredAudioLanguages = builder.preferredAudioLanguages;
        preferredAudioMimeTypes = builder.preferredAudioMimeTypes;
        preferredAudioRoles = builder.preferredAudioRoles;
        preferredLanguages = builder.preferredLanguages;
        preferredTextLanguages = builder.preferredTextLanguages;
        preferredTextMimeTypes = builder.preferredTextMimeTypes;
        preferredVideoLanguages = builder.preferredVideoLanguages;
        preferredVideoMimeTypes = builder.preferredVideoMimeTypes;
        selectionMode = builder.selectionMode;
        tunnelingAudioSessionId = builder.tunnelingAudioSessionId;
        // A shallow copy: the set is new, but the elements in it are the builder's own objects.
        disabledTrackTypes = new HashSet(builder.disabledTrackTypes);
        // Likewise shallow: only the map itself is new, and its keys and values are the same
        // objects as the builder's.
        selectionOverrides = new HashMap(builder.selectionOverrides);
        viewportWidth = builder.viewportWidth;
        viewportHeight = builder.viewportHeight;
    }
}
