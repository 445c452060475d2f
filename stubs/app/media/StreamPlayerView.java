// Stands in for the media engine's (renderer's) player view: the video surface, plain here, with
// a controller bar of rewind, play/pause and fast-forward buttons; showController() shows the bar.
package app.media;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class StreamPlayerView extends FrameLayout {
    public final LinearLayout controller;
    public final TextView rewindButton;
    public final TextView playPauseButton;
    public final TextView fastForwardButton;

    public StreamPlayerView(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
        controller = new LinearLayout(context);
        controller.setGravity(Gravity.CENTER);
        controller.setBackgroundColor(0x99000000);
        controller.setVisibility(View.GONE);
        rewindButton = button(context, "\u23EA");
        playPauseButton = button(context, "\u23EF");
        fastForwardButton = button(context, "\u23E9");
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private TextView button(Context context, String label) {
        TextView b = new TextView(context);
        b.setText(label);
        b.setTextColor(0xFFFFFFFF);
        b.setTextSize(24);
        b.setPadding(24, 12, 24, 12);
        b.setFocusable(true);
        controller.addView(b);
        return b;
    }

    public void setShowRewindButton(boolean show) {
        rewindButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setShowFastForwardButton(boolean show) {
        fastForwardButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the controller bar. */
    public void showController() {
        controller.setVisibility(View.VISIBLE);
        controller.bringToFront();
    }
}
