// Stands in for the media engine's (renderer's) playback exception: the error code is in i.
package app.media;

public class lu extends Exception {
    /** The playback error code, e.g. 2001 connection failed, 2004 bad HTTP status. */
    public final int i;

    public lu(int i, String message, Throwable cause) {
        super(message, cause);
        this.i = i;
    }
}
