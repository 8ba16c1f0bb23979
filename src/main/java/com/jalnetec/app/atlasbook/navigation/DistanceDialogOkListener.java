/*
 * An OK-button handler that ignores which dialog and button fired it and only finishes the
 * download screen it was built with.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Closes the download screen. */
public class DistanceDialogOkListener implements DialogInterface.OnClickListener {
    private final DownloadDialogActivity activity;

    public DistanceDialogOkListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
