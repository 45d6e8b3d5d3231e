/*
 * Each method looks up one platform drawable through the given context, matching MessageDialog's
 * icon slot before the title and its extra icon slot after it.
 */
package com.alredor.library.widget.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * The icons of the dialogs in this package, taken from the platform so they match the system's
 * own dialogs.
 */
public class DialogIcons {

    /**
     * The icon before a dialog's title.
     */
    public static Drawable getIcon(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_info);
    }

    /**
     * The icon after a dialog's title.
     */
    public static Drawable getExtraIcon(Context context) {
        return ContextCompat.getDrawable(context, android.R.drawable.ic_dialog_alert);
    }
}
