package app.media;

/** Thrown by PlaybackSink.readSample; an exception despite its name. */
public class ActivityBase extends Exception {
    public ActivityBase(String message) {
        super(message);
    }
}
