/*
 * A click handler for the decline button that ignores the button index and always takes the same
 * two steps.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Declined: drops the started trip and closes. */
public class DownloadConfirmNoListener implements DialogInterface.OnClickListener {
    private final DownloadDialogActivity activity;

    public DownloadConfirmNoListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The started navigation is finished before the screen closes, in the same order as the
        // cancel path.
        activity.finishStartedNavigation();
        activity.finish();
    }
}
