/*
 * A plain holder with no logic. Context and inflater are fixed at construction; every other field
 * is public and writable, and starts null or false, except checkedItem.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

/**
 * The settings an AlertBuilder collects before create() copies them onto the dialog's controller.
 * checkedItem starts at -1: no list item checked.
 */
public final class AlertParams {
    public final Context context;
    public final LayoutInflater inflater;
    public View customTitleView;
    public CharSequence title;
    public Drawable icon;
    public String message;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public String neutralButtonText;
    public ListAdapter adapter;
    public boolean singleChoice;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener itemClickListener;
    public View view;
    public DialogInterface.OnKeyListener keyHandler;

    public AlertParams(Context context) {
        this.context = context;
        // Looked up once from the given context, so inflation uses that context; the cast relies
        // on LAYOUT_INFLATER_SERVICE returning a LayoutInflater.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
