package app.media;

import static org.junit.Assert.*;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class MapViewTest {
    static Map.Entry e(Object k, Object v) {
        return new AbstractMap.SimpleEntry(k, v);
    }

    @Test
    public void multimapEntries() {
        MultimapBase m = new MultimapBase();
        m.put("k", 1);
        m.put("k", 2);
        m.put("j", 3);
        MapView v = new MapView(0, m);
        assertEquals(Arrays.asList(e("k", 1), e("k", 2), e("j", 3)), new ArrayList(v));
        assertTrue(v.contains(e("k", 2)));
        assertFalse(v.contains(1));
        assertFalse(v.remove("k"));
        assertTrue(v.remove(e("k", 1)));
        assertTrue(v.removeAll(Arrays.asList(e("j", 3))));
        assertEquals(Collections.singletonMap("k", Arrays.asList(2)), m.asMap());
        v.clear();
        assertTrue(v.isEmpty());
    }

    @Test
    public void indexedMapValues() {
        IndexedMap m = new IndexedMap();
        m.put(1, "a");
        m.put(2, "b");
        m.put(3, "c");
        MapView v = new MapView(1, m);
        assertEquals(3, v.size());
        assertTrue(v.contains("b"));
        assertTrue(v.retainAll(Arrays.asList("a", "c")));
        assertEquals(Arrays.asList("a", "c"), new ArrayList(v));
        assertEquals(3, m.keys[1]);
        v.clear();
        assertTrue(v.isEmpty());
    }

    @Test
    public void compactMapValuesThenDelegate() {
        CompactMap m = new CompactMap();
        MapView v = new MapView(2, m);
        for (int i = 0; i < 8; i++) {
            m.put(i, "v" + i);
        }
        assertTrue(v.remove("v0"));
        assertEquals(7, m.count);
        m.put(8, "v8");
        m.put(9, "v9");
        assertNotNull(m.delegateOrNull());
        assertEquals(9, v.size());
        assertTrue(v.contains("v9"));
        assertTrue(v.removeAll(Arrays.asList("v1", "v9")));
        assertEquals(Arrays.asList("v2", "v3", "v4", "v5", "v6", "v7", "v8"), new ArrayList(v));
        v.clear();
        assertNull(m.delegateOrNull());
    }

    @Test
    public void abstractMapValuesWriteThrough() {
        HashMap m = new HashMap(Map.of(1, "a", 2, "b", 3, "c"));
        MapView v = new MapView(m);
        assertTrue(v.retainAll(Arrays.asList("a", "b")));
        assertTrue(v.remove("a"));
        assertEquals(Map.of(2, "b"), m);
        assertThrows(NullPointerException.class, () -> v.removeAll(null));
        assertEquals(1, v.size());
        v.clear();
        assertTrue(v.isEmpty());
    }

    /** A map whose entry iterator cannot remove, so MapView falls back to removing by key. */
    static AbstractMap fixedEntries(Map inner) {
        return new AbstractMap() {
            public Set entrySet() { return Collections.unmodifiableSet(inner.entrySet()); }
            public Set keySet() { return inner.keySet(); }
            public Object remove(Object key) { return inner.remove(key); }
        };
    }

    @Test
    public void abstractMapFallbackRemovesByKey() {
        LinkedHashMap inner = new LinkedHashMap(Map.of(1, "a"));
        inner.put(2, "b");
        inner.put(3, "b");
        inner.put(4, "c");
        MapView v = new MapView(fixedEntries(inner));
        assertTrue(v.remove("b"));
        assertEquals(Arrays.asList(1, 3, 4), new ArrayList(inner.keySet()));
        assertTrue(v.removeAll(Arrays.asList("c")));
        assertTrue(v.retainAll(Arrays.asList("b")));
        assertEquals(Map.of(3, "b"), inner);
        assertFalse(v.remove("zz"));
    }
}
