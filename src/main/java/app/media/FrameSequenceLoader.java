package app.media;

import android.graphics.Bitmap;

/**
 * Loads an animation's frames. firstFrame is what is shown before the next frame arrives; a frame
 * transformation replaces it with its transformed copy and is kept for the later frames.
 */
public final class FrameSequenceLoader {
    public Bitmap firstFrame;
    public ResourceTransformation transformation;

    public FrameSequenceLoader(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public void setFrameTransformation(ResourceTransformation transformation, Bitmap firstFrame) {
        this.transformation = transformation;
        this.firstFrame = firstFrame;
    }
}
