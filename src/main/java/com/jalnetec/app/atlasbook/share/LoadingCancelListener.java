package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog abandons the permission check: its reply is dropped.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final PlaceMsgShareActivity activity;

    LoadingCancelListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onCancel(DialogInterface dialog) {
        activity.permissionCheckCancelled = true;
        activity.removeDialog(8);
    }
}
