/*
 * Contract for a playback sink that receives state and position reports, can be repositioned, and
 * reads a sample into a buffer at a position, returning a boolean result.
 */
package app.media;

public interface PlaybackSink {
    void report(int state, long position);

    void setPosition(long position);

    boolean readSample(SampleBuffer sampleBuffer, long position) throws SinkConfigurationException, SinkWriteException, SinkInitException, StreamFormatException, CodecStateException, ActivityBase;
}
