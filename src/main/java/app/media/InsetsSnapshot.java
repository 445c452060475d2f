package app.media;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

/**
 * An unchanging copy of a window's insets around the platform WindowInsets, which may be null for
 * an empty snapshot. impl holds the per-type insets that override the platform's.
 */
public final class InsetsSnapshot {
    public final WindowInsets insets;
    public final Impl impl = new Impl();

    private InsetsSnapshot(WindowInsets insets) {
        this.insets = insets;
    }

    /** The view the insets came from is not read: the snapshot is the insets alone. */
    public static InsetsSnapshot wrap(WindowInsets insets, View view) {
        return new InsetsSnapshot(insets);
    }

    public WindowInsets toWindowInsets() {
        return insets;
    }

    public static final class Impl {
        /** Indexed by inset type; null when nothing overrides the platform insets. */
        public Insets[] overriddenInsets;

        public void setOverriddenInsets(Insets[] overriddenInsets) {
            this.overriddenInsets = overriddenInsets;
        }
    }
}
