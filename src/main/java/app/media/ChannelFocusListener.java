/*
 * Only a gain of focus acts; losing focus leaves the scroll position alone.
 */
package app.media;

import android.graphics.Rect;
import android.view.View;

/** A mode-0 channel row that gains focus is brought fully into view. */
public final class ChannelFocusListener implements View.OnFocusChangeListener {
    public final ChannelListAdapter adapter;
    public final Channel channel;

    public ChannelFocusListener(ChannelListAdapter adapter, Channel channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The rectangle is in the row's own coordinates, so 0,0 to width,height is exactly the
            // whole row.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
        }
    }
}
