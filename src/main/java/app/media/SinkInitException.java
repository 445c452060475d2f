package app.media;

/** Thrown by PlaybackSink.readSample when the sink fails to start. */
public final class SinkInitException extends Exception {
}
