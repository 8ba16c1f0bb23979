/*
 * Cancelling the new-trip dialog only finishes the download screen; unlike the confirm path,
 * finishStartedNavigation is not called.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Keeps the current trip: closes the download screen. */
public class NewTripCancelListener implements DialogInterface.OnCancelListener {
    private final DownloadDialogActivity activity;

    public NewTripCancelListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
