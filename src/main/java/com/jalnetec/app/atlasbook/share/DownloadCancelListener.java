package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Cancelling the download dialog ends the wait; a later reply only refreshes the list.
 */
class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final PlaceMsgShareActivity activity;

    DownloadCancelListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onCancel(DialogInterface dialog) {
        activity.syncing = false;
        activity.removeDialog(0);
    }
}
