/*
 * Builds raw byte sections by hand and feeds them to MetadataParser in the mode picked by its
 * constructor argument. The tests then check the entries returned.
 */
package app.media;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class MetadataParserTest {
    /** An application: transport descriptor with base, then (unless null) a location descriptor. */
    private static String app(int code, String base, String location) {
        // The descriptor length byte is 5 plus the base length. It counts the three fixed bytes,
        // the base length byte, the base itself and its trailing zero byte.
        String d = "\2" + (char) (5 + base.length()) + "\0\3\0" + (char) base.length() + base + "\0"
                + (location == null ? "" : "\25" + (char) location.length() + location);
        return "\0\0\0\0\0\0" + (char) code + "\u00f0" + (char) d.length() + d;
    }

    private static ByteBuffer section(int tableId, String apps) {
        // The length byte counts everything after it: 9 zero bytes, the applications and 4
        // trailing bytes, hence 13 plus the application bytes.
        String s = (char) tableId + "\u00f0" + (char) (apps.length() + 13) + "\0".repeat(9) + apps + "\0\0\0\0";
        return ByteBuffer.wrap(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void applicationSectionGivesEntriesWithBothStrings() {
        String apps = app(1, "http://a/", "x.html") + app(2, "http://b/", "y") + app(3, "http://c/", null);
        Metadata m = new MetadataParser(0).parse(null, section(116, apps));
        // Only two of the three applications give entries; the third, with code 3 and no location
        // descriptor, gives none. Each key joins base and location, and table id 117 gives null.
        assertEquals(2, m.entries.length);
        AppInfoEntry second = (AppInfoEntry) m.entries[1];
        assertEquals("http://a/x.html", ((AppInfoEntry) m.entries[0]).key);
        assertEquals("http://b/y 2", second.key + " " + second.controlCode);
        assertNull(new MetadataParser(0).parse(null, section(117, apps)));
    }

    @Test
    public void eventMessageReadsStringsFieldsAndBody() {
        ByteBuffer b = ByteBuffer.allocate(32);
        b.put("urn:x\0".getBytes()).put("1\0".getBytes()).putLong(-2).putLong(90000).put(new byte[] {7, 8});
        b.flip();
        // Mode 1 reads two zero-ended strings and two longs, then takes the rest up to the limit
        // of 26 set by flip as the body. An empty buffer throws NullPointerException.
        StreamEvent e = (StreamEvent) new MetadataParser(1).parse(null, b).entries[0];
        assertEquals("urn:x 1 -2 90000", e.schemeIdUri + " " + e.value + " " + e.presentationTimeOffset + " " + e.eventDuration);
        assertArrayEquals(new byte[] {7, 8}, e.messageData);
        assertThrows(NullPointerException.class, () -> new MetadataParser(1).parse(null, ByteBuffer.allocate(0)));
    }
}
