/*
 * Turns a list of ValuePair objects into a Map that keeps insertion order. An empty list gives the
 * shared empty map, and one pair gives a singleton map, which cannot be changed. Larger lists fill
 * a LinkedHashMap, where a later pair with a repeated key replaces the value but keeps the key's
 * first position.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtils extends MapHelpers {
    public static Map pairsToMap(ArrayList collection) {
        return switch (collection.size()) {
            case 0 -> {
                yield NoEntriesMap.INSTANCE;
            }
            case 1 -> {
                ValuePair pair = (ValuePair) collection.get(0);
                // Both the pair and the created map are checked before use.
                MpegTables.checkParameterNotNull(pair, "pair");
                Map singletonMap = Collections.singletonMap(pair.first, pair.second);
                MpegTables.checkExpressionNotNull(singletonMap, "singletonMap(...)");
                yield singletonMap;
            }
            default -> {
                int size = collection.size();
                // Initial capacity large enough to hold all entries without rehashing.
                int capacity = size >= 0
                        ? size < 3 ? size + 1 : size < 1073741824 ? (int) (size / 0.75F + 1.0F) : Integer.MAX_VALUE
                        : size;
                // For 10 pairs: 10 / 0.75 + 1 = 14.33, cast to 14. This branch only sees two or
                // more pairs, so the size + 1 rule gives 3 for 2 pairs.
                LinkedHashMap map = new LinkedHashMap(capacity);
                int count = collection.size();
                for (int i = 0; i < count; i++) {
                    ValuePair entry = (ValuePair) collection.get(i);
                    map.put(entry.first, entry.second);
                }
                yield map;
            }
        };
    }
}
