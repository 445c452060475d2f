package app.media;

import android.net.Uri;

/**
 * One font file: where it is, its weight (100-1000), whether it is italic and its index in a
 * font collection (0 for a plain font file).
 */
public final class FontFileEntry {
    public final Uri uri;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;

    public FontFileEntry(Uri uri, int weight, boolean italic, int ttcIndex) {
        this.uri = uri;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
    }
}
