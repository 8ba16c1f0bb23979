/*
 * One shared instance hands out error dialogs built with DialogFactory's alert builder. Each call
 * makes a new dialog, which the caller must still show.
 */
package com.jalnetec.app.atlasbook.theme.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.util.DialogFactory;
import com.vznavigator.DROIDBIONIC.R;

/**
 * Builds the app's error dialog: the alert icon, a message and an OK button.
 */
public final class ErrorDialogFactory {

    private static final ErrorDialogFactory instance = new ErrorDialogFactory();

    private ErrorDialogFactory() {
    }

    public static ErrorDialogFactory getInstance() {
        return instance;
    }

    /**
     * A null okListener still gives an OK button; a tap closes the dialog, as any AlertDialog
     * button does.
     */
    public Dialog createErrorDialog(Context context, DialogInterface.OnClickListener okListener, String message) {
        return DialogFactory.createAlertBuilder(context, true).setMessage(message)
                .setPositiveButton(R.string.IDS_OK, okListener).create();
    }
}
