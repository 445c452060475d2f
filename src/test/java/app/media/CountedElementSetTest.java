package app.media;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class CountedElementSetTest {
    static HashCountedElementSet set(Object... elements) {
        return new HashCountedElementSet(Arrays.asList(elements));
    }

    @Test
    public void containsOnlyHeldElements() {
        HashCountedElementSet s = set("a", "b", "a");
        assertTrue(s.contains("a"));
        assertFalse(s.contains("z"));
        assertFalse(s.contains(null));
    }

    @Test
    public void copyToWritesEachElementCountTimes() {
        Object[] out = new Object[6];
        assertEquals(6, set("a", "b", "a").copyTo(3, out));
        assertArrayEquals(new Object[] {null, null, null, "a", "a", "b"}, out);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> set("a", "a").copyTo(0, new Object[1]));
    }

    @Test
    public void equalsComparesTotalsDistinctSizesAndCounts() {
        assertEquals(set("a", "b", "a"), set("b", "a", "a"));
        assertNotEquals(set("a", "b", "a"), set("a", "b", "b"));
        assertNotEquals(set("a", "b", "a"), set("a", "b"));
        assertNotEquals(set("a", "a"), Arrays.asList("a", "a"));
    }

    @Test
    public void iterationRepeatsElements() {
        assertEquals(Arrays.asList("x", "x", "y"), new ArrayList(set("x", "y", "x")));
        assertThrows(UnsupportedOperationException.class, () -> set("x").iterator().remove());
    }

    @Test
    public void hashCodeSumsEntryHashes() {
        assertEquals(("x".hashCode() ^ 2) + ("y".hashCode() ^ 1), set("x", "y", "x").hashCode());
        assertEquals(0, set().hashCode());
    }

    @Test
    public void toStringListsEntries() {
        assertEquals("[x x 2, y]", set("x", "y", "x").toString());
        assertEquals("[]", set().toString());
    }

    @Test
    public void cachedViewIsOneImmutableListUnderEveryName() {
        HashCountedElementSet s = set("x", "y", "x");
        ReadOnlyList view = s.getCachedView();
        assertSame(view, s.getCachedView());
        List expected = Arrays.asList("x", "x", "y");
        assertEquals(expected, view);
        assertEquals(view, ImmutableSnapshot.copyOf(expected));
        assertEquals(view, ImmutableTrackList.copyOf(expected));
        assertEquals(view, FrozenList.builder().add("x").add("x").add("y").build());
        assertEquals("y", view.listIterator(3).previous());
        assertFalse(FrozenList.EMPTY_ITERATOR.hasNext());
        assertThrows(UnsupportedOperationException.class, () -> view.add("z"));
    }
}
