package com.jalnetec.app.util;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogBuilder;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;

/**
 * Creates the app's themed dialogs.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** A builder for an alert; withIcon adds the alert icon to its title. */
    public static AlertDialogBuilder createAlertBuilder(Context context, boolean withIcon) {
        return new AlertDialogBuilder(context, withIcon);
    }

    /** A progress dialog; cancelListener, when not null, runs when the user cancels it. */
    public static ThemedProgressDialog createProgressDialog(Context context, DialogInterface.OnCancelListener cancelListener) {
        ThemedProgressDialog dialog = new ThemedProgressDialog(context);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** A builder with the confirm title, the alert icon and the question its Yes answers: exit the app. */
    public static AlertDialogBuilder createConfirmBuilder(Context context) {
        return createAlertBuilder(context, true).setTitle(com.vznavigator.DROIDBIONIC.R.string.IDS_CONFIRM)
                .setMessage(com.vznavigator.DROIDBIONIC.R.string.IDS_EXIT_PRODNAME);
    }
}
