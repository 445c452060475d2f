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
     * Returns the sample index, not the sorted position, of the latest timestamp <= time, or -1 if
     * every timestamp is later. When not sequential, sortedIndices must list the samples in
     * ascending timestamp order.
     */
    public final int indexOfFloor(long time) {
        if (sequential) {
            return MetadataRendererTag.binarySearchFloor(timestamps, time, false);
        }
        int high = sortedIndices.length - 1;
        int low = 0;
        int found = -1;
        while (low <= high) {
            // Writing the midpoint as low + (high - low) / 2 avoids int overflow in low + high.
            int mid = ((high - low) / 2) + low;
            if (timestamps[sortedIndices[mid]] <= time) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (found == -1) {
            return -1;
        }
        long foundTime = timestamps[sortedIndices[found]];
        if (foundTime != time) {
            return sortedIndices[found];
        }
        // On an exact match, this steps back to the first equal timestamp in sorted order. For
        // example, sorted timestamps 10, 20, 20, 30 with time = 20 give the sample at sorted
        // position 1.
        while (found > 0) {
            int previous = found - 1;
            if (timestamps[sortedIndices[previous]] != foundTime) {
                break;
            }
            found = previous;
        }
        return sortedIndices[found];
    }

    /**
     * Mirror of indexOfFloor: finds the earliest timestamp >= time, or -1 if all are earlier. Ties
     * resolve to the last equal entry in sorted order.
     */
    public final int indexOfCeiling(long time) {
        if (sequential) {
            return MetadataRendererTag.binarySearchCeil(timestamps, time, true);
        }
        int low = 0;
        int high = sortedIndices.length - 1;
        int found = -1;
        while (low <= high) {
            int mid = ((high - low) / 2) + low;
            if (timestamps[sortedIndices[mid]] >= time) {
                found = mid;
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        if (found == -1) {
            return -1;
        }
        long foundTime = timestamps[sortedIndices[found]];
        if (foundTime != time) {
            return sortedIndices[found];
        }
        while (found < sortedIndices.length - 1) {
            int next = found + 1;
            if (timestamps[sortedIndices[next]] != foundTime) {
                break;
            }
            found = next;
        }
        return sortedIndices[found];
    }
}
