package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Replaces the current trip: stops it, then runs the new trip's action. */
public class NewTripYesListener implements DialogInterface.OnClickListener {
    private final DownloadDialogActivity activity;

    public NewTripYesListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finishStartedNavigation();
        activity.dispatchAction();
    }
}
