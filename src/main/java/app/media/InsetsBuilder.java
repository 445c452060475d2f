/*
 * Builds an InsetsSnapshot around a platform WindowInsets.Builder, either empty or seeded from an
 * existing snapshot's WindowInsets. Stable and system insets are converted to platform insets and
 * set on the builder at once. build applies the per-type insets first, then wraps the result and
 * clears its overridden insets.
 */
package app.media;

import android.view.WindowInsets;

public class InsetsBuilder extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public InsetsBuilder() {
        this.builder = InsetsApi.newBuilder();
    }

    public InsetsBuilder(InsetsSnapshot snapshot) {
        super(snapshot);
        WindowInsets insets = snapshot.toWindowInsets();
        // A snapshot with no platform insets starts from an empty builder instead.
        this.builder = insets != null ? InsetsApi.builderFrom(insets) : InsetsApi.newBuilder();
    }

    @Override
    public InsetsSnapshot build() {
        // Runs before builder.build so that its changes reach the built insets.
        applyInsetTypes();
        InsetsSnapshot built = InsetsSnapshot.wrap(this.builder.build(), null);
        built.impl.setOverriddenInsets(null);
        return built;
    }

    @Override
    public void setStableInsets(EdgeInsets insets) {
        InsetsApi.setStableInsets(this.builder, insets.toPlatformInsets());
    }

    @Override
    public void setSystemInsets(EdgeInsets insets) {
        InsetsApi.setSystemWindowInsets(this.builder, insets.toPlatformInsets());
    }
}
