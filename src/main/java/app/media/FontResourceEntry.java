package app.media;

/**
 * One font of a font family resource: the font resource id, its weight, slant, collection index
 * and variation settings (such as "'wght' 700"; null for none).
 */
public final class FontResourceEntry {
    public final int resourceId;
    public final int weight;
    public final boolean italic;
    public final int ttcIndex;
    public final String variationSettings;

    public FontResourceEntry(int resourceId, int weight, boolean italic, int ttcIndex, String variationSettings) {
        this.resourceId = resourceId;
        this.weight = weight;
        this.italic = italic;
        this.ttcIndex = ttcIndex;
        this.variationSettings = variationSettings;
    }
}
