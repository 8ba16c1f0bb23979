package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Shows the error dialog once the progress dialog has closed.
 */
class ErrorDialogDismissListener implements DialogInterface.OnDismissListener {

    final ShareHandler handler;

    ErrorDialogDismissListener(final ShareHandler owner) {
        handler = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        handler.activity.displayDialog(3);
    }
}
