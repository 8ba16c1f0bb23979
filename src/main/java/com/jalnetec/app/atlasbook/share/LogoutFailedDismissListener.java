package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Shows the logout-failed dialog once the progress dialog has closed.
 */
class LogoutFailedDismissListener implements DialogInterface.OnDismissListener {

    final ShareHandler handler;

    LogoutFailedDismissListener(final ShareHandler owner) {
        handler = owner;
    }

    public void onDismiss(DialogInterface dialog) {
        handler.activity.displayDialog(7);
    }
}
