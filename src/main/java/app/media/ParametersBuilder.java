/*
 * Mutable builder for track selection limits, language and MIME preferences, per-track-type
 * disables and selection overrides. build() hands the whole builder to the TrackParameters
 * constructor, and copyFrom does the reverse, copying an existing TrackParameters back into the
 * builder. Setters return this so calls can be chained. Overrides are keyed by TrackGroupKey, and
 * adding one first removes every override of the same track type.
 */
package app.media;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class ParametersBuilder {
    public boolean allowUndefinedLanguages;
    public boolean exceedAudioConstraintsIfNecessary;
    public boolean exceedVideoConstraintsIfNecessary;
    public int maxAudioBitrate;
    public int maxAudioChannelCount;
    public int maxVideoBitrate;
    public int maxVideoFrameRate;
    public int maxVideoHeight;
    public int maxVideoWidth;
    public FrozenList preferredAudioLanguages;
    public FrozenList preferredAudioMimeTypes;
    public FrozenList preferredAudioRoles;
    public FrozenList preferredLanguages;
    public FrozenList preferredTextLanguages;
    public FrozenList preferredTextMimeTypes;
    public FrozenList preferredVideoLanguages;
    public FrozenList preferredVideoMimeTypes;
    public SelectionMode selectionMode;
    public int tunnelingAudioSessionId;
    public HashSet disabledTrackTypes;
    /**
     * Maps a TrackGroupKey to its TrackOverride; addOverride keeps at most one entry per track
     * type.
     */
    public HashMap selectionOverrides;
    public int viewportWidth;
    public int viewportHeight;

    /**
     * Every size, rate, bitrate and viewport limit starts at Integer.MAX_VALUE, so no finite value
     * exceeds it, and every preference list starts as the shared empty list.
     */
    public ParametersBuilder() {
        this.maxVideoWidth = Integer.MAX_VALUE;
        this.maxVideoHeight = Integer.MAX_VALUE;
        this.maxVideoFrameRate = Integer.MAX_VALUE;
        this.maxVideoBitrate = Integer.MAX_VALUE;
        this.maxAudioChannelCount = Integer.MAX_VALUE;
        this.maxAudioBitrate = Integer.MAX_VALUE;
        this.exceedAudioConstraintsIfNecessary = true;
        this.exceedVideoConstraintsIfNecessary = true;
        RegularFrozenList emptyList = RegularFrozenList.EMPTY;
        this.preferredAudioLanguages = emptyList;
        this.preferredTextLanguages = emptyList;
        this.preferredAudioMimeTypes = emptyList;
        this.preferredTextMimeTypes = emptyList;
        this.preferredVideoMimeTypes = emptyList;
        this.viewportWidth = Integer.MAX_VALUE;
        this.viewportHeight = Integer.MAX_VALUE;
        this.preferredVideoLanguages = emptyList;
        this.selectionMode = SelectionMode.DEFAULT;
        this.preferredLanguages = emptyList;
        this.allowUndefinedLanguages = true;
        this.preferredAudioRoles = emptyList;
        this.tunnelingAudioSessionId = 0;
        this.selectionOverrides = new HashMap();
        this.disabledTrackTypes = new HashSet();
    }

    public TrackParameters build() {
        return new TrackParameters(this);
    }

    /**
     * Removal goes through the values-view iterator, which deletes the whole map entry; with no
     * matching override the map stays as it was.
     */
    public ParametersBuilder clearOverridesOfType(int trackType) {
        Iterator it = this.selectionOverrides.values().iterator();
        while (it.hasNext()) {
            if (((TrackOverride) it.next()).group.trackType == trackType) {
                it.remove();
            }
        }
        return this;
    }

    /**
     * The preference lists are shared by reference, while the disabled set and override map are
     * copied into new collections, so later add or remove calls here leave the collections in
     * params untouched.
     */
    public final void copyFrom(TrackParameters params) {
        this.maxVideoWidth = params.maxVideoWidth;
        this.maxVideoHeight = params.maxVideoHeight;
        this.maxVideoFrameRate = params.maxVideoFrameRate;
        this.maxVideoBitrate = params.maxVideoBitrate;
        this.maxAudioChannelCount = params.maxAudioChannelCount;
        this.maxAudioBitrate = params.maxAudioBitrate;
        this.exceedAudioConstraintsIfNecessary = params.exceedAudioConstraintsIfNecessary;
        this.exceedVideoConstraintsIfNecessary = params.exceedVideoConstraintsIfNecessary;
        this.preferredTextLanguages = params.preferredTextLanguages;
        this.preferredAudioLanguages = params.preferredAudioLanguages;
        this.preferredAudioMimeTypes = params.preferredAudioMimeTypes;
        this.preferredTextMimeTypes = params.preferredTextMimeTypes;
        this.preferredVideoMimeTypes = params.preferredVideoMimeTypes;
        this.viewportWidth = params.viewportWidth;
        this.viewportHeight = params.viewportHeight;
        this.preferredVideoLanguages = params.preferredVideoLanguages;
        this.selectionMode = params.selectionMode;
        this.preferredLanguages = params.preferredLanguages;
        this.allowUndefinedLanguages = params.allowUndefinedLanguages;
        this.preferredAudioRoles = params.preferredAudioRoles;
        this.tunnelingAudioSessionId = params.tunnelingAudioSessionId;
        this.disabledTrackTypes = new HashSet(params.disabledTrackTypes);
        this.selectionOverrides = new HashMap(params.selectionOverrides);
    }

    public ParametersBuilder disableTunneling() {
        this.tunnelingAudioSessionId = -3;
        return this;
    }

    /**
     * Because clearOverridesOfType runs first, adding an override for one group drops any earlier
     * override for a different group of the same track type, and a second call for the same group
     * replaces the first.
     */
    public ParametersBuilder addOverride(TrackOverride override) {
        TrackGroupKey group = override.group;
        clearOverridesOfType(group.trackType);
        this.selectionOverrides.put(group, override);
        return this;
    }

    public ParametersBuilder clearPreferredLanguages() {
        // An empty array gives an empty list and, as with any call to setPreferredLanguages, sets
        // allowUndefinedLanguages to false.
        return setPreferredLanguages(new String[0]);
    }

    public ParametersBuilder setPreferredLanguages(String... languages) {
        FrozenListBuilder builder = FrozenList.builder();
        for (String language : languages) {
            // Throws NullPointerException on a null element; preferredLanguages is then left
            // unchanged, because the list is assigned only after the loop.
            language.getClass();
            builder.add(MetadataRendererTag.normalizeLanguageCode(language));
        }
        this.preferredLanguages = builder.build();
        // Any call to this setter, even with no languages, turns allowUndefinedLanguages off.
        this.allowUndefinedLanguages = false;
        return this;
    }

    /**
     * Only changes the flag; the preferred language list is left as it is.
     */
    public ParametersBuilder setUnrestrictedLanguages() {
        this.allowUndefinedLanguages = false;
        return this;
    }

    /**
     * trackType is boxed to an Integer for the set; adding a type that is already present, or
     * removing one that is absent, changes nothing.
     */
    public ParametersBuilder setTrackTypeDisabled(int trackType, boolean disabled) {
        if (disabled) {
            this.disabledTrackTypes.add(trackType);
        } else {
            this.disabledTrackTypes.remove(trackType);
        }
        return this;
    }

    /**
     * Leaves every field at the Java default of 0, false or null, so the override and disable
     * methods throw NullPointerException until copyFrom has filled the collections.
     */
    public ParametersBuilder(int marker) {}
}
