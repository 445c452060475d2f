package app.media;

/** A Channel under the name the catalog's callers use. */
public class ChannelEntry extends Channel {
    public ChannelEntry(String name, String streamUrl, String logoUrl, String category, String description, String clearKey) {
        super(name, streamUrl, logoUrl, category, description, clearKey);
    }
}
