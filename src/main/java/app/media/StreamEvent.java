package app.media;

/** An event message: scheme, value, the two raw 64-bit fields and the message body. */
public final class StreamEvent implements MetadataEntry {
    public final String schemeIdUri;
    public final String value;
    public final long presentationTimeOffset;
    public final long eventDuration;
    public final byte[] messageData;

    public StreamEvent(String schemeIdUri, String value, long presentationTimeOffset, long eventDuration, byte[] messageData) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.presentationTimeOffset = presentationTimeOffset;
        this.eventDuration = eventDuration;
        this.messageData = messageData;
    }
}
