package app.media;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers of the metadata and track code: sorted-array searches, language codes and the
 * renderer's log tag.
 */
public abstract class MetadataRendererTag {
    public static final String TAG = "MetadataRenderer";

    /** ISO 639-2 bibliographic codes that Locale does not list, each followed by its 639-1 code. */
    private static final String BIBLIOGRAPHIC_CODES =
            "alb sq arm hy baq eu bur my chi zh cze cs dut nl fre fr geo ka ger de gre el ice is mac mk mao mi may ms per fa rum ro slo sk tib bo wel cy";
    private static HashMap<String, String> threeLetterCodes;

    /**
     * In an ascending array, the index of the last element at or below value, -1 if every element
     * is above it. Among equal elements it is the first, or the last with lastOfEqual.
     */
    public static int binarySearchFloor(long[] array, long value, boolean lastOfEqual) {
        int index = Arrays.binarySearch(array, value);
        return index < 0 ? -(index + 2) : endOfEqual(array, index, lastOfEqual);
    }

    /**
     * In an ascending array, the index of the first element at or above value, -1 if every element
     * is below it. Among equal elements it is the first, or the last with lastOfEqual.
     */
    public static int binarySearchCeil(long[] array, long value, boolean lastOfEqual) {
        int index = Arrays.binarySearch(array, value);
        if (index < 0) {
            return ~index < array.length ? ~index : -1;
        }
        return endOfEqual(array, index, lastOfEqual);
    }

    /** Moves from a match to the first or the last of the equal elements around it. */
    private static int endOfEqual(long[] array, int index, boolean last) {
        int step = last ? 1 : -1;
        while (index + step >= 0 && index + step < array.length && array[index + step] == array[index]) {
            index += step;
        }
        return index;
    }

    /**
     * A language tag in its usual form: '_' becomes '-', lower case, and a three-letter ISO 639-2
     * language becomes its two-letter code ("ger_DE" gives "de-de").
     */
    public static String normalizeLanguageCode(String code) {
        String tag = code.replace('_', '-').toLowerCase(Locale.ROOT);
        int dash = tag.indexOf('-');
        String language = dash < 0 ? tag : tag.substring(0, dash);
        String shortCode = threeLetterCodes().get(language);
        return shortCode == null ? tag : shortCode + tag.substring(language.length());
    }

    private static synchronized HashMap<String, String> threeLetterCodes() {
        if (threeLetterCodes == null) {
            HashMap<String, String> map = new HashMap<>();
            for (String language : Locale.getISOLanguages()) {
                try {
                    map.put(new Locale(language).getISO3Language(), language);
                } catch (java.util.MissingResourceException e) {
                    // No three-letter code for this language.
                }
            }
            String[] pairs = BIBLIOGRAPHIC_CODES.split(" ");
            for (int i = 0; i < pairs.length; i += 2) {
                map.put(pairs[i], pairs[i + 1]);
            }
            threeLetterCodes = map;
        }
        return threeLetterCodes;
    }

    /** The number in radix 36. */
    public static String setup(int value) {
        return Integer.toString(value, 36);
    }
}
