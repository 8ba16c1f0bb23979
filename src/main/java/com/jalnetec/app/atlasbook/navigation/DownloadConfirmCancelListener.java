/*
 * Runs when the confirmation dialog is cancelled and takes the same two steps as declining: the
 * started navigation is finished, then the screen closes.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Cancelled: as declined. */
public class DownloadConfirmCancelListener implements DialogInterface.OnCancelListener {
    private final DownloadDialogActivity activity;

    public DownloadConfirmCancelListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finishStartedNavigation();
        activity.finish();
    }
}
