package app.media;

/** Thrown by PlaybackSink.readSample when the codec is in the wrong state. */
public final class CodecStateException extends Exception {
}
