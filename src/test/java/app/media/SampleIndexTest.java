/*
 * Tests SampleIndex floor and ceiling lookups over timestamp tables, with and without a
 * sorted-order table, plus the constructor's flag marking and size check.
 */
package app.media;

import static org.junit.Assert.*;

import org.junit.Test;

public class SampleIndexTest {
    private static SampleIndex index(long[] timestamps, int[] sorted) {
        int n = timestamps.length;
        return new SampleIndex(null, new long[n], new int[n], 0, timestamps, new int[n], sorted, sorted == null, 0, n);
    }

    @Test
    public void sequentialFloorAndCeilingResolveTiesAndMisses() {
        SampleIndex s = index(new long[] {10, 20, 20, 30}, null);
        // With ties at 20, floor picks the first (1) and ceiling the last (2). 25 floors to the
        // last 20, and misses below 10 or above 30 give -1.
        assertEquals(1, s.indexOfFloor(20));
        assertEquals(2, s.indexOfFloor(25));
        assertEquals(-1, s.indexOfFloor(5));
        assertEquals(2, s.indexOfCeiling(20));
        assertEquals(1, s.indexOfCeiling(15));
        assertEquals(-1, s.indexOfCeiling(35));
    }

    @Test
    public void unsortedTablesReturnSampleIndicesAndAgreeWithSequential() {
        SampleIndex s = index(new long[] {30, 10, 20, 20}, new int[] {1, 2, 3, 0});
        // The order {1, 2, 3, 0} reads the timestamps as 10, 20, 20, 30, and results are sample
        // indices. So floor(20) is the first 20 at sample 2, and ceiling(25) is 30 at sample 0.
        assertEquals(2, s.indexOfFloor(20));
        assertEquals(0, s.indexOfCeiling(25));
        long[] sorted = {10, 20, 20, 30};
        SampleIndex seq = index(sorted, null);
        SampleIndex uns = index(sorted, new int[] {0, 1, 2, 3});
        // With an identity order both lookup paths must agree at every step of 5 from 5 to 35.
        for (long j = 5; j <= 35; j += 5) {
            assertEquals(uns.indexOfFloor(j), seq.indexOfFloor(j));
            assertEquals(uns.indexOfCeiling(j), seq.indexOfCeiling(j));
        }
    }

    @Test
    public void constructorMarksLastSampleAndRejectsMismatchedTables() {
        int[] flags = {1, 1};
        new SampleIndex(null, new long[2], new int[2], 0, new long[2], flags, null, true, 0, 2);
        // The flags array passed in is changed in place: only the last sample gets 536870912 OR-ed
        // in.
        assertArrayEquals(new int[] {1, 1 | 536870912}, flags);
        assertThrows(IllegalArgumentException.class,
                () -> new SampleIndex(null, new long[2], new int[3], 0, new long[2], new int[2], null, true, 0, 2));
    }
}
