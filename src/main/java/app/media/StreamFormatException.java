package app.media;

/** Thrown by PlaybackSink.readSample when the stream format cannot be read. */
public final class StreamFormatException extends Exception {
}
