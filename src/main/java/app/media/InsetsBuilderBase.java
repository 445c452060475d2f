package app.media;

/**
 * Base of an insets builder: set stable and system insets, then build() a new snapshot. The
 * snapshot it was started from, if any, is kept in {@code insets}.
 */
public abstract class InsetsBuilderBase {
    public final InsetsSnapshot insets;

    public InsetsBuilderBase() {
        this(InsetsSnapshot.wrap(null, null));
    }

    public InsetsBuilderBase(InsetsSnapshot insets) {
        this.insets = insets;
    }

    /**
     * Applies insets set per inset type. No per-type insets are set through this builder (only
     * stable and system insets, which go straight to the platform builder), so there is nothing
     * to apply.
     */
    protected void applyInsetTypes() {
    }

    public abstract InsetsSnapshot build();

    public abstract void setStableInsets(EdgeInsets insets);

    public abstract void setSystemInsets(EdgeInsets insets);
}
