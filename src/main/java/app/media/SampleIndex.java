package app.media;

/**
 * Sample tables for one track. The sizes, timesUs, timestamps and flags arrays are parallel and
 * must have equal length, which the constructor checks.
 */
public final class SampleIndex {
    public final TrackInfo format;
    public final int[] flags;
    public final int maxSize;
    public final int[] sizes;
    public final int[] sortedIndices;
    public final boolean sequential;
    public final int sampleCount;
    public final long durationUs;
    public final long[] timestamps;
    public final long[] timesUs;

    public SampleIndex(TrackInfo format, long[] timesUs, int[] sizes, int maxSize, long[] timestamps, int[] flags, int[] sortedIndices, boolean sequential, long durationUs, int sampleCount) {
        MpegTables.checkArgument(sizes.length == timestamps.length);
        MpegTables.checkArgument(timesUs.length == timestamps.length);
        MpegTables.checkArgument(flags.length == timestamps.length);
        this.format = format;
        this.timesUs = timesUs;
        this.sizes = sizes;
        this.maxSize = maxSize;
        this.timestamps = timestamps;
        this.flags = flags;
        this.sortedIndices = sortedIndices;
        this.sequential = sequential;
        this.durationUs = durationUs;
        this.sampleCount = sampleCount;
        // This writes into the caller's flags array, which is stored rather than copied. It is
        // skipped when there are no samples.
        if (flags.length > 0) {
            // Mark the last sample.
            flags[flags.length - 1] = flags[flags.length - 1] | 536870912;
        }
    }

    /**
     * Returns the sample index, not the sorted position, of the latest timestamp <= j, or -1 if
     * every timestamp is later. When not sequential, sortedIndices must list the samples in
     * ascending timestamp order.
     */
    public final int indexOfFloor(long j) {
        boolean z = this.sequential;
        long[] jArr = this.timestamps;
        if (z) {
            return MetadataRendererTag.binarySearchFloor(jArr, j, false);
        }
        int[] iArr = this.sortedIndices;
        int length = iArr.length - 1;
        int i = 0;
        int i2 = -1;
        while (i <= length) {
            // Writing the midpoint as i + (length - i) / 2 avoids int overflow in i + length.
            int i3 = ((length - i) / 2) + i;
            if (jArr[iArr[i3]] <= j) {
                i2 = i3;
                i = i3 + 1;
            } else {
                length = i3 + -1;
            }
        }
        if (i2 == -1) {
            return -1;
        }
        long j2 = jArr[iArr[i2]];
        if (j2 != j) {
            return iArr[i2];
        }
        // On an exact match, this steps back to the first equal timestamp in sorted order. For
        // example, sorted timestamps 10, 20, 20, 30 with j = 20 give the sample at sorted position
        // 1.
        while (i2 > 0) {
            int i4 = i2 - 1;
            if (jArr[iArr[i4]] != j2) {
                break;
            }
            i2 = i4;
        }
        return iArr[i2];
    }

    /**
     * Mirror of indexOfFloor: finds the earliest timestamp >= j, or -1 if all are earlier. Ties
     * resolve to the last equal entry in sorted order.
     */
    public final int indexOfCeiling(long j) {
        boolean z = this.sequential;
        long[] jArr = this.timestamps;
        if (z) {
            return MetadataRendererTag.binarySearchCeil(jArr, j, true);
        }
        int[] iArr = this.sortedIndices;
        int i = 0;
        int length = iArr.length - 1;
        int i2 = -1;
        while (i <= length) {
            int i3 = ((length - i) / 2) + i;
            if (jArr[iArr[i3]] >= j) {
                i2 = i3;
                length = i3 + -1;
            } else {
                i = i3 + 1;
            }
        }
        if (i2 == -1) {
            return -1;
        }
        long j2 = jArr[iArr[i2]];
        if (j2 != j) {
            return iArr[i2];
        }
        while (i2 < iArr.length - 1) {
            int i4 = i2 + 1;
            if (jArr[iArr[i4]] != j2) {
                break;
            }
            i2 = i4;
        }
        return iArr[i2];
    }
}
