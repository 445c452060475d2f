package app.media;

import android.media.MediaPlayer;

/**
 * A MediaPlayer completion callback; kind picks what happens when playback ends.
 */
public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;

    public CompletionListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        switch (kind) {
            case 1:
                // A one-shot sound: the player is released once it has played.
                player.release();
                return;
            default:
                return;
        }
    }
}
