/*
 * Checked exception for a failed audio output write that carries the numeric error code, which
 * also goes into the message, and a flag telling whether the failure can be recovered from.
 */
package app.media;

public final class AudioWriteException extends Exception {
    public final boolean recoverable;
    public final int errorCode;

    public AudioWriteException(int errorCode, boolean recoverable) {
        super(Texts.concat("AudioOutput write failed: ", errorCode));
        this.recoverable = recoverable;
        this.errorCode = errorCode;
    }
}
