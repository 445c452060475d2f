/*
 * Static forwarders to ViewConfiguration's scaled fling velocity getters that take an input device
 * id, an axis and a source, passed through unchanged.
 */
package app.media;

import android.view.ViewConfiguration;

public abstract class FlingVelocityHelper {
    public static int getMaximumFlingVelocity(ViewConfiguration viewConfiguration, int i, int i2, int i3) {
        return viewConfiguration.getScaledMaximumFlingVelocity(i, i2, i3);
    }

    public static int getMinimumFlingVelocity(ViewConfiguration viewConfiguration, int i, int i2, int i3) {
        return viewConfiguration.getScaledMinimumFlingVelocity(i, i2, i3);
    }
}
