/*
 * Fields and buttons are set first, then AlertDialogImpl.onCreate calls installContent, which
 * builds a vertical LinearLayout and makes it the dialog's content. Only buttons whose text is set
 * by then get a Button. Clicks never call listeners directly: they post messages to the role-0
 * handler on the main looper.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.visiontv.kasun.R;

import java.lang.ref.WeakReference;

/**
 * Holds what an alert shows and builds its views in installContent(): title row (or custom title
 * view), message, list, custom view and button bar, top to bottom. A button click sends its
 * listener's message (if any) and then a dismiss message through a role-0 MultiHandler2.
 */
public final class AlertControllerImpl {
    public final Context context;
    public final AlertDialogImpl dialog;
    /**
     * Built on the main looper with only a weak reference to the dialog. Both the listener
     * messages (what = button id) and the dismiss message (what = 1) go to it.
     */
    public final MultiHandler2 handler;
    public View customTitleView;
    public CharSequence title;
    public TextView titleView;
    public Drawable icon;
    public ImageView iconView;
    public CharSequence message;
    public TextView messageView;
    /** The list's layout, res/layout/alert_select_dialog (a RecycleListView); 0 when absent. */
    public final int listLayout;
    public final int singleChoiceItemLayout = android.R.layout.select_dialog_singlechoice;
    public final int multiChoiceItemLayout = android.R.layout.select_dialog_multichoice;
    public ListAdapter adapter;
    /**
     * -1 means no item is checked; installContent acts only on values above -1.
     */
    public int checkedItem = -1;
    /**
     * Must be supplied from outside, since installContent never creates one; the list appears only
     * when both listView and adapter are set.
     */
    public ListView listView;
    public View view;
    public boolean viewSpacingSpecified;
    /** Positive, negative and neutral (button ids -1, -2, -3 at index -1 - id); null when unset. */
    public final Button[] buttons = new Button[3];
    public final CharSequence[] buttonTexts = new CharSequence[3];
    /**
     * Template messages with the button id as what and the listener as obj; a null entry leaves a
     * dismiss-only button.
     */
    public final Message[] buttonMessages = new Message[3];

    public AlertControllerImpl(Context context, AlertDialogImpl dialog) {
        this.context = context;
        this.dialog = dialog;
        // The dialog passed in is still in its constructor here, so only a reference to it is
        // stored.
        this.handler = new MultiHandler2(new WeakReference<>(dialog), context.getMainLooper(), 0);
        this.listLayout = R.layout.alert_select_dialog;
    }

    /** A null listener leaves a button that only dismisses. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // which must be -1, -2 or -3, and -1 - which maps it to 0, 1 or 2 (for example -2 gives
        // index 1). Any other id throws ArrayIndexOutOfBoundsException.
        buttonTexts[-1 - which] = text;
        buttonMessages[-1 - which] = listener == null ? null : handler.obtainMessage(which, listener);
    }

    public void installContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A custom title view replaces the built-in title row; with neither it nor a title, no
        // title row is added at all.
        if (customTitleView != null) {
            root.addView(customTitleView);
        } else if (title != null) {
            LinearLayout top = new LinearLayout(context);
            iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            // The icon lives only in the built-in title row, so an icon set without a title, or
            // with a custom title view, is never shown.
            iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
            titleView = new TextView(context);
            titleView.setText(title);
            top.addView(iconView);
            top.addView(titleView);
            root.addView(top);
        }
        if (message != null) {
            messageView = new TextView(context);
            messageView.setText(message);
            root.addView(messageView);
        }
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            if (checkedItem > -1) {
                // Example: checkedItem 2 marks row 2 checked and makes it the selected row.
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
            root.addView(listView);
        }
        if (view != null) {
            root.addView(view);
        }
        LinearLayout bar = new LinearLayout(context);
        // Runs from index 2 down to 0, so left to right the bar reads neutral, negative, positive;
        // a button with no text is left out.
        for (int i = 2; i >= 0; i--) {
            if (buttonTexts[i] != null) {
                final int index = i;
                buttons[i] = new Button(context);
                buttons[i].setText(buttonTexts[i]);
                buttons[i].setOnClickListener(v -> onButtonClick(index));
                bar.addView(buttons[i]);
            }
        }
        // Added even when no button has text, as an empty bar.
        root.addView(bar);
        dialog.setContentView(root);
    }

    private void onButtonClick(int index) {
        Message message = buttonMessages[index];
        if (message != null) {
            // A copy is sent because the looper recycles a message once it is handled, and the
            // stored template must last for later clicks.
            Message.obtain(message).sendToTarget();
        }
        // Posted after the listener's message on the same handler, so the listener is handled
        // before the dismiss.
        handler.obtainMessage(1, dialog).sendToTarget();
    }
}
