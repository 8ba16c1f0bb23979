/*
 * Builds the dialogs the download screen uses while navigating: one progress dialog and two
 * single-message alerts, each built new on every call and not kept here.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;

import com.jalnetec.app.util.DialogFactory;
import com.vznavigator.DROIDBIONIC.R;

/** The route dialogs of the download screen; finished once the screen goes. */
public class NavDialogManager {
    private final DownloadDialogActivity activity;
    boolean finished;

    public NavDialogManager(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a one-message alert whose OK button has no listener of its own; both alerts below
     * share this helper.
     */
    private Dialog message(int text) {
        return DialogFactory.createAlertBuilder(activity, true).setMessage(text)
                .setPositiveButton(R.string.IDS_OK, null).create();
    }

    public Dialog createReroutingDialog() {
        // The progress dialog is created with no message.
        return DialogFactory.createProgressDialog(activity, null);
    }

    public Dialog createDeviateDialog() {
        return message(R.string.IDS_CONFIRM_RECALC);
    }

    public Dialog createRouteCompleteDialog() {
        return message(R.string.IDS_ARRIVED);
    }
}
