/*
 * Full-screen overlay built for PlayerActivity: a dark translucent backdrop with a centred column
 * of logo, indeterminate progress bar and status line. The logo is a drawable looked up by name at
 * run time, or a styled text label when no such drawable exists. A repeating pulse animator starts
 * in the constructor and feeds PulseUpdateListener until the view is detached, when it is
 * cancelled and dropped. setStatus only changes the status text.
 */
package app.media;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draravex.exo.PlayerActivity;

public final class SplashView extends FrameLayout {
    public final View logo;
    public final TextView statusText;
    public ValueAnimator pulseAnimator;

    public SplashView(PlayerActivity a) {
        super(a);
        // Alpha 0xE6 is about 90% opaque black (230 / 255), so content behind stays faintly
        // visible.
        setBackgroundColor(0xE6000000);
        // Clickable so the overlay consumes touches instead of letting them reach views beneath
        // it.
        setClickable(true);
        LinearLayout col = new LinearLayout(a);
        col.setOrientation(LinearLayout.VERTICAL);
        col.setGravity(Gravity.CENTER);
        addView(col, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Use the logo drawable when the app ships one; otherwise fall back to a text label.
        int logoRes = 0;
        try {
            Resources r = a.getResources();
            // getIdentifier returns 0 when no drawable has this name, which selects the text label
            // below. An exception is swallowed and gives the same result.
            logoRes = r.getIdentifier("vision_logo_white", "drawable", a.getPackageName());
        } catch (Throwable ignore) {}
        if (logoRes != 0) {
            ImageView img = new ImageView(a);
            img.setImageResource(logoRes);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            logo = img;
            col.addView(img, new LinearLayout.LayoutParams(
                    Dimens.dp(a, 260), Dimens.dp(a, 50), 1f));
        } else {
            TextView tv = new TextView(a);
            tv.setText("VISION+");
            tv.setTextColor(0xFFC9A227);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44);
            tv.setLetterSpacing(0.05f);
            tv.setShadowLayer(Dimens.dp(a, 16), 0, 0, MpegTables.colorWithAlpha(204));
            logo = tv;
            col.addView(logo, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        ProgressBar bar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        // Tinting is optional: if the drawable is missing or the call fails, the error is ignored
        // and the default colour stays.
        try { bar.getIndeterminateDrawable().setColorFilter(0xFFC9A227, PorterDuff.Mode.SRC_IN); } catch (Throwable ig) {}
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(Dimens.dp(a, 170), ViewGroup.LayoutParams.WRAP_CONTENT);
        barLp.topMargin = Dimens.dp(a, 18);
        bar.setLayoutParams(barLp);
        col.addView(bar);
        statusText = new TextView(a);
        // Starts empty until setStatus supplies text.
        statusText.setText("");
        statusText.setTextColor(0xFFB9BCC6);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusText.setGravity(Gravity.CENTER);
        statusText.setPadding(Dimens.dp(a, 24), Dimens.dp(a, 14), Dimens.dp(a, 24), 0);
        col.addView(statusText);
        // Goes 0 to 1 in 720 ms and back again, forever, so one full pulse takes 1.44 s.
        pulseAnimator = ValueAnimator.ofFloat(0f, 1f);
        pulseAnimator.setDuration(720);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.addUpdateListener(new PulseUpdateListener(1, this));
        pulseAnimator.start();
    }

    public void setStatus(String s) {
        if (statusText != null) statusText.setText(s);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelled and cleared on detach so the endless animation stops; nothing here restarts it
        // if the view is attached again.
        if (pulseAnimator != null) { pulseAnimator.cancel(); pulseAnimator = null; }
    }
}
