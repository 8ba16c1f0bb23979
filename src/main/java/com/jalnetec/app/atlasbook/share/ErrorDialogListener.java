package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * OK on the error dialog: removes it (its text is built at creation) and forgets the error.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    ErrorDialogListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(3);
        activity.lastError = null;
    }
}
