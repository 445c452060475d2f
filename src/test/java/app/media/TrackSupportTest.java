/*
 * Checks TrackSupport over hand-built TrackGroups: a type counts only when a group built with that
 * number holds a true flag, and supports made from equal groups must be equal and hash alike.
 */
package app.media;

import static org.junit.Assert.*;

import org.junit.Test;

public class TrackSupportTest {
    @Test
    public void hasTrackOfTypeNeedsASupportedTrackInAGroupOfThatType() {
        // Type 1 has one true flag out of two, type 2 only false flags and type 3 no group at all,
        // so only type 1 counts.
        TrackSupport s = new TrackSupport(new TrackGroups(
                new TrackGroupInfo(new TrackInfo(1), new boolean[] {false, true}),
                new TrackGroupInfo(new TrackInfo(2), new boolean[] {false, false})));
        assertTrue(s.hasTrackOfType(1));
        assertFalse(s.hasTrackOfType(2));
        assertFalse(s.hasTrackOfType(3));
        assertFalse(TrackSupport.EMPTY.hasTrackOfType(1));
    }

    @Test
    public void supportsOfEqualSeparatelyBuiltGroupsAreEqual() {
        TrackSupport a = new TrackSupport(new TrackGroups(new TrackGroupInfo(new TrackInfo(1), new boolean[] {true})));
        TrackSupport b = new TrackSupport(new TrackGroups(new TrackGroupInfo(new TrackInfo(1), new boolean[] {true})));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new TrackSupport(new TrackGroups(new TrackGroupInfo(new TrackInfo(1), new boolean[] {false}))));
    }
}
