package app.media;

/** Thrown by PlaybackSink.readSample when writing to the sink fails. */
public final class SinkWriteException extends Exception {
}
