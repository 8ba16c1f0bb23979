/*
 * A click handler for the confirm button that hands control to the download screen's
 * dispatchAction and, unlike the decline path, does not finish the screen itself.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Confirmed: runs the trip's action. */
public class DownloadConfirmYesListener implements DialogInterface.OnClickListener {
    private final DownloadDialogActivity activity;

    public DownloadConfirmYesListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.dispatchAction();
    }
}
