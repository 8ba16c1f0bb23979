/*
 * A show listener that sets showingDialog when its dialog appears; DialogDismissListener clears
 * the same flag, together with dialogPending, on dismissal.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Marks the download screen as showing a dialog. */
public class ReroutingShowListener implements DialogInterface.OnShowListener {
    private final DownloadDialogActivity activity;

    public ReroutingShowListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onShow(DialogInterface dialog) {
        activity.showingDialog = true;
    }
}
