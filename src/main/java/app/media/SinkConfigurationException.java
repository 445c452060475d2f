package app.media;

/** Thrown by PlaybackSink.readSample when the sink cannot be configured for the stream. */
public final class SinkConfigurationException extends Exception {
}
