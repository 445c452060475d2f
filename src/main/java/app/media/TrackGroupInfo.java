package app.media;

import java.util.Arrays;

/** A group of tracks of one type: supported[i] tells whether the device can play track i. */
public final class TrackGroupInfo {
    public final TrackInfo info;
    public final boolean[] supported;

    public TrackGroupInfo(TrackInfo info, boolean[] supported) {
        this.info = info;
        this.supported = supported;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TrackGroupInfo && ((TrackGroupInfo) obj).info.equals(info)
                && Arrays.equals(((TrackGroupInfo) obj).supported, supported);
    }

    @Override
    public int hashCode() {
        return 31 * info.hashCode() + Arrays.hashCode(supported);
    }
}
