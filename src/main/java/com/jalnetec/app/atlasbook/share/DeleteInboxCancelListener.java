/*
 * Dismisses the prompt and nothing else; the stored screen reference goes unused, so the inbox
 * stays as it was.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * No on the delete prompt: nothing is deleted.
 */
class DeleteInboxCancelListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    DeleteInboxCancelListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
