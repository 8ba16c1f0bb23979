package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Shows the download warning once the progress dialog has closed.
 */
class WarningDialogDismissListener implements DialogInterface.OnDismissListener {

    final ShareHandler handler;

    WarningDialogDismissListener(final ShareHandler owner) {
        handler = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        handler.activity.displayDialog(5);
    }
}
