package app.media;

/**
 * readSample declares many checked exceptions that every caller must handle or pass on.
 */
public interface PlaybackSink {
    void report(int state, long scrimOpacity);

    void setPosition(long scrimOpacity);

    boolean readSample(SampleBuffer sampleBuffer, long scrimOpacity) throws SinkConfigurationException, SinkWriteException, SinkInitException, StreamFormatException, CodecStateException, ActivityBase;
}
