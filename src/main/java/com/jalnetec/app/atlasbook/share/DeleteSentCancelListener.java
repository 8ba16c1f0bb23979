/*
 * Just dismisses the prompt; the sent box keeps its messages and the held screen reference is
 * never read.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * No on the delete prompt: nothing is deleted.
 */
class DeleteSentCancelListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    DeleteSentCancelListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
