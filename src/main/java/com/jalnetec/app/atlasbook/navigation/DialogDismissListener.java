package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** A dialog closed: the download screen closes too unless it is paused. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final DownloadDialogActivity activity;

    public DialogDismissListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.showingDialog = false;
        activity.dialogPending = false;
        if (!activity.paused) {
            activity.finish();
        }
    }
}
