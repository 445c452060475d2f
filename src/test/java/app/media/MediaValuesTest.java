/*
 * Checks the small value and helper types of the media package. Each test builds objects from
 * fixed inputs and asserts on their fields, equality, text or side effects, and no state is shared
 * between tests.
 */
package app.media;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class MediaValuesTest {
    @Test
    public void nalUnitWriterAppendsWhileEnabledAndGrowsToTwiceTheNeed() {
        NalUnitWriter w = new NalUnitWriter();
        // A four-byte buffer is set directly so the growth can be traced: the three bytes of the
        // first enabled write fit, the next two need five, and the buffer becomes ten bytes long.
        w.buffer = new byte[4];
        // Written while enabled is still false, so nothing is appended and position stays 0.
        w.write(new byte[] {9}, 0, 1);
        assertEquals(0, w.position);
        w.enabled = true;
        // The last two arguments act as start and end indices: bytes 1 to 3 of the source are
        // appended, not four bytes.
        w.write(new byte[] {0, 1, 2, 3}, 1, 4);
        w.write(new byte[] {4, 5}, 0, 2);
        assertEquals(5, w.position);
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 0, 0, 0, 0, 0}, w.buffer);
    }

    @Test
    public void geobFramesCompareDataByContentAndLeaveItOutOfText() {
        GeobFrame a = new GeobFrame("m", null, "d", new byte[] {1});
        GeobFrame b = new GeobFrame("m", null, "d", new byte[] {1});
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // Only the description differs, so equality covers that field as well as the data content.
        assertNotEquals(a, new GeobFrame("m", null, "e", new byte[] {1}));
        // The data array is left out of the text, and a null filename prints as null.
        assertEquals("GEOB: mimeType=m, filename=null, description=d", a.toString());
    }

    @Test
    public void taggedValuesCompareAmountsExactlyAndCheckHexText() {
        // NaN equals NaN while 0.0 and -0.0 differ, which matches Double.equals rather than == on
        // the amounts.
        assertEquals(new TaggedValue("n", Double.NaN), new TaggedValue("n", Double.NaN));
        assertEquals(new TaggedValue("n", 1.5).hashCode(), new TaggedValue("n", 1.5).hashCode());
        assertNotEquals(new TaggedValue("n", 0.0), new TaggedValue("n", -0.0));
        assertEquals("0x1F", new TaggedValue(1, "n", "0x1F").unit);
        // Hex text without the 0x prefix is rejected with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> new TaggedValue(1, "n", "1F"));
    }

    @Test
    public void smallValuesKeepWhatTheyAreGiven() {
        FlaggedMediaChunk c = new FlaggedMediaChunk("u", null, 5, 2, 7, null, null, null, 0, -1, false, true, false);
        assertTrue(c.keyFrame && !c.discardable && c.startTime == 7 && c.length == -1);
        assertEquals("AudioOutput write failed: -6", new AudioWriteException(-6, true).getMessage());
        FontSpec f = new FontSpec("Sans", 1, 700, 9, 9L);
        // The five-argument and three-argument constructors take name, index and weight in
        // different orders and produce equal labels.
        assertTrue(f.weight == 700 && f.index == 1 && f.label.equals(new FontSpec(700, 1, "Sans").label));
    }

    @Test
    public void lineSeparatorsSplitOnLfOrCrlf() {
        // A trailing separator yields a final empty string, and an empty line between two
        // separators is kept.
        assertEquals(Arrays.asList("a", "b", ""), LineSeparators.CRLF.split("a\r\nb\r\n"));
        assertEquals(Arrays.asList("a", "", "b"), LineSeparators.LF_DELIMITER.split("a\n\nb"));
    }

    @Test
    public void conditionalNotifierCompletesAtZeroInBothModes() {
        CountdownState zero = new CountdownState(1);
        // With third argument 0 a run completes only when remaining is already 0. With remaining 1
        // nothing happens, and the run after it is set to 0 completes with "x".
        new ConditionalNotifier(zero, "x", 0).run();
        assertFalse(zero.completed);
        zero.remaining = 0;
        new ConditionalNotifier(zero, "x", 0).run();
        CountdownState two = new CountdownState(2);
        // With third argument 1 each run counts down first, so from 2 the second run completes
        // with "y", while a count of 0 leaves result null.
        ConditionalNotifier step = new ConditionalNotifier(two, "y", 1);
        step.run();
        assertFalse(two.completed);
        step.run();
        CountdownState none = new CountdownState(0);
        new ConditionalNotifier(none, "z", 1).run();
        assertEquals(Arrays.asList("x", "y", null), Arrays.asList(zero.result, two.result, none.result));
    }

    @Test
    public void waitNodeLinksTheCurrentThreadButTheSentinelNone() {
        assertSame(Thread.currentThread(), new WaitNode().thread);
        assertNull(WaitNode.SENTINEL.thread);
    }
}
