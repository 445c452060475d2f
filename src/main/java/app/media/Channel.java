/*
 * Immutable once built; ChannelCatalog passes "" for missing values, and a non-blank clearKey
 * together with a non-blank stream URL marks the channel as licensed.
 */
package app.media;

/** One channel of the account's saved content. */
public class Channel {
    public final String name;
    public final String streamUrl;
    public final String logoUrl;
    public final String category;
    public final String description;
    public final String clearKey;

    public Channel(String name, String streamUrl, String logoUrl, String category, String description, String clearKey) {
        this.name = name;
        this.streamUrl = streamUrl;
        this.logoUrl = logoUrl;
        this.category = category;
        this.description = description;
        this.clearKey = clearKey;
    }
}
