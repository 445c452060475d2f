/*
 * Collects dialog settings in an AlertParams object through chained setters, then copies them onto
 * a new AlertDialogImpl in create(). The caller's context is wrapped in a theme that
 * AlertDialogImpl resolves, and that themed context is both what getContext() returns and what the
 * dialog is built with. create() writes into the dialog's controller in this order: either a
 * custom title view or the title and icon, then the message, the buttons, an optional list and an
 * optional custom view. It then fixes the cancel behaviour and attaches the key handler.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

public class AlertBuilder{
  /**
   * Holds every value the setters record; create() only reads it, so calling create() twice gives
   * two dialogs with the same settings.
   */
  public final AlertParams params;
  /**
   * Keeps the theme id as given to the two-argument constructor, before resolution; the
   * one-argument constructor passes the result of resolving 0 here.
   */
  public final int themeResId;
  public AlertBuilder(Context context){
    this(context, AlertDialogImpl.resolveTheme(context, 0));
  }
  public AlertBuilder(Context context, int themeResId){
    // Every later text or view lookup through params.context sees the resolved theme applied by
    // this wrapper.
    params = new
    AlertParams(new ContextThemeWrapper(context, AlertDialogImpl.resolveTheme(context,themeResId)));
    this.themeResId=themeResId;
  }
  public Context getContext(){return params.context;}
  public AlertDialogImpl create(){
    final AlertDialogImpl dialog = new AlertDialogImpl(params.context, themeResId);

    View customTitleView = params.customTitleView;
    AlertControllerImpl controller = dialog.controller;
    // A custom title view replaces both the title text and the icon, so params.title and
    // params.icon are ignored when it is set.
    if (customTitleView != null) {
        controller.customTitleView = customTitleView;
    }
    else {
        CharSequence title = params.title;
        if (title != null) {
            controller.title = title;
            TextView titleView = controller.titleView;
            // The controller's views may not exist yet; the value is always stored in the
            // controller field and pushed into the view only when the view is present.
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        Drawable icon = params.icon;
        if (icon != null) {
            controller.icon = icon;
            ImageView iconView = controller.iconView;
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                controller.iconView.setImageDrawable(icon);
            }
        }
    }

    String message = params.message;
    if (message != null) {
        controller.message = message;
        TextView messageView = controller.messageView;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    // Each button is added only when its text is non-null; the DialogInterface constant tells
    // setButton which of the three slots to fill.
    CharSequence positiveButtonText = params.positiveButtonText;
    if (positiveButtonText != null) {
        controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
                params.positiveButtonListener);
    }

    CharSequence negativeButtonText = params.negativeButtonText;
    if (negativeButtonText != null) {
        controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
                params.negativeButtonListener);
    }

    String neutralButtonText = params.neutralButtonText;
    if (neutralButtonText != null) {
        controller.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText,
                null);
    }

    // The list branch runs only when an adapter was supplied; the list view is inflated from
    // controller.listLayout without a parent.
    if (params.adapter != null) {
        AlertController$RecycleListView listView = (AlertController$RecycleListView) params.inflater.inflate(
                controller.listLayout, null);
        // The row layout follows the choice mode: single-choice rows when params.singleChoice is
        // true, multi-choice rows otherwise.
        int layout = params.singleChoice?controller.singleChoiceItemLayout:controller.multiChoiceItemLayout;

        ListAdapter adapter = params.adapter != null ? params.adapter
                : new CheckedItemAdapter(params.context, layout, android.R.id.text1, null);

        controller.adapter = adapter;
        controller.checkedItem = params.checkedItem;

        // Clicks go through ListItemClickListener, which receives both params and controller;
        // without a listener in params the rows get no click handler.
        if (params.itemClickListener != null) {
            listView.setOnItemClickListener(new ListItemClickListener(params, controller));
        }

        // Only single choice sets a choice mode on the list; otherwise the list view keeps the
        // mode it was inflated with.
        if (params.singleChoice) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        }

        controller.listView = listView;
    }

    if (params.view != null) {
        controller.view = params.view;
        controller.viewSpacingSpecified = false;
    }

    // These four settings are fixed here whatever params holds: the dialog is cancelable, cancels
    // on outside touch, and has no cancel or dismiss listener.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setOnCancelListener(null);
    dialog.setOnDismissListener(null);

    if (params.keyHandler != null) {
        dialog.setOnKeyListener(params.keyHandler);
    }

    return dialog;
  }
  public AlertBuilder setNegativeButton(int textId,DialogInterface.OnClickListener listener){
    // The text is looked up from the resource id when this is called, through the themed context,
    // so an unknown id throws here rather than in create().
    params.negativeButtonText=params.context.getText(textId);
    params.negativeButtonListener=listener;
    return this;
  }
  public AlertBuilder setPositiveButton(int textId,DialogInterface.OnClickListener listener){
    params.positiveButtonText=params.context.getText(textId);
    params.positiveButtonListener=listener;
    return this;
  }
  public AlertBuilder setTitle(CharSequence title){
    params.title=title;
    return this;
  }
  public AlertBuilder setView(View view){
    params.view=view;
    return this;
  }
}
