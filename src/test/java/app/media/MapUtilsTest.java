package app.media;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import org.junit.Test;

public class MapUtilsTest {
    static ArrayList pairs(Object... kv) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < kv.length; i += 2) {
            list.add(new ValuePair(kv[i], kv[i + 1]));
        }
        return list;
    }

    @Test
    public void noPairsGiveSharedEmptyMap() {
        assertSame(NoEntriesMap.INSTANCE, MapUtils.pairsToMap(pairs()));
        assertTrue(NoEntriesMap.INSTANCE.isEmpty());
    }

    @Test
    public void onePairGivesImmutableSingleton() {
        Map m = MapUtils.pairsToMap(pairs("k", 1));
        assertEquals(Map.of("k", 1), m);
        assertThrows(UnsupportedOperationException.class, () -> m.put("j", 2));
        NullPointerException npe = assertThrows(NullPointerException.class,
                () -> MapUtils.pairsToMap(new ArrayList(Arrays.asList((Object) null))));
        assertTrue(npe.getMessage().endsWith("pair"));
    }

    @Test
    public void manyPairsKeepOrderAndLastValue() {
        Map m = MapUtils.pairsToMap(pairs("b", 1, "a", 2, "b", 3, "c", 4));
        assertEquals(Arrays.asList("b", "a", "c"), new ArrayList(m.keySet()));
        assertEquals(Arrays.asList(3, 2, 4), new ArrayList(m.values()));
    }
}
