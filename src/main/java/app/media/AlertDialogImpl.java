package app.media;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;

/**
 * A Dialog whose content is built by its AlertControllerImpl when it is first shown.
 */
public class AlertDialogImpl extends Dialog {
    public final AlertControllerImpl controller;

    public AlertDialogImpl(Context context, int theme) {
        super(context, resolveTheme(context, theme));
        controller = new AlertControllerImpl(getContext(), this);
    }

    /**
     * An id with a package byte (0x01 and above) is a real theme and is kept; anything else is
     * replaced by the theme's alertDialogTheme.
     */
    public static int resolveTheme(Context context, int resid) {
        if (((resid >>> 24) & 0xff) >= 0x01) {
            return resid;
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.installContent();
    }
}
