/*
 * Walks ObjectArrayList over a two-element array forwards and back. The change made to the array
 * after construction shows up, so the iterator reads that same array.
 */
package app.media;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;
import org.junit.Test;

public class ObjectArrayListTest {
    @Test
    public void walksItsArrayBothWays() {
        Object[] array = {"a", "b"};
        ObjectArrayList it = new ObjectArrayList(array);
        array[1] = "B";
        assertEquals("a", it.next());
        assertEquals("B", it.next());
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
        // After two next calls the cursor is at 2, so previousIndex is 1.
        assertEquals(1, it.previousIndex());
        assertEquals("B", it.previous());
        assertThrows(UnsupportedOperationException.class, () -> it.set("c"));
        assertFalse(ObjectArrayList.EMPTY.hasNext());
    }
}
