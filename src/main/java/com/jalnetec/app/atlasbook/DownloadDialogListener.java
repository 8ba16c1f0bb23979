package com.jalnetec.app.atlasbook;

import android.content.DialogInterface;

/**
 * Closes the custom category notice when its download popup goes away; the download goes on.
 */
class DownloadDialogListener implements DialogInterface.OnDismissListener {

    private final NotificationCustomPOIScreen activity;

    DownloadDialogListener(NotificationCustomPOIScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
