package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * OK closes the dialog; its text is set again before it shows next.
 */
class WarningOkListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    WarningOkListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
