/*
 * Only dismisses the dialog; the held screen is never used, and neither the store nor the hub list
 * is touched.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * No on the delete prompt: nothing is deleted.
 */
class DeleteAllCancelListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    DeleteAllCancelListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
