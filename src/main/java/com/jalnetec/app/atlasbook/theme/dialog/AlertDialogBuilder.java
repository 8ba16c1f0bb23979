/*
 * Wraps one ThemedDialog that is created up front. Each setter writes straight into it and returns
 * the builder for chaining. The int overloads resolve the string resource through the context and
 * pass it to the CharSequence versions. create() hands back that same dialog without showing it.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a ThemedDialog: title, message, a positive and a negative button.
 */
public class AlertDialogBuilder {

    private final Context context;
    /**
     * The dialog exists from construction, so every setter takes effect at once. Repeated create()
     * calls all return this one object.
     */
    private final ThemedDialog dialog;

    public AlertDialogBuilder(Context context, boolean withIcon) {
        this.context = context;
        dialog = new ThemedDialog(context);
        if (withIcon) {
            dialog.setIcon(android.R.drawable.ic_dialog_alert);
        }
    }

    public AlertDialogBuilder setTitle(int resId) {
        return setTitle(context.getString(resId));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(context.getString(resId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        dialog.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(resId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(resId), listener);
    }

    /**
     * Calling a button setter again for the same slot replaces the earlier text and listener.
     */
    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
        return this;
    }

    public ThemedDialog create() {
        return dialog;
    }

    /** Shows or hides the alert icon of the title. */
    public AlertDialogBuilder setIconVisible(boolean visible) {
        // AlertDialog.setIcon treats 0 as no icon, so false clears the icon the constructor or an
        // earlier call set.
        dialog.setIcon(visible ? android.R.drawable.ic_dialog_alert : 0);
        return this;
    }
}
