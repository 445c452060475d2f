package app.media;

/** The buffer PlaybackSink.readSample fills with one sample. */
public final class SampleBuffer {
}
