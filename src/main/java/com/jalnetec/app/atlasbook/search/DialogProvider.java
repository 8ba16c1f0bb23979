/*
 * Builds the detail screen's three request dialogs, each from DialogFactory and bound to the
 * activity: a searching progress dialog, and alerts for no theatres found and for a server
 * timeout.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.vznavigator.DROIDBIONIC.R;

/** The detail screen's dialogs for the showtimes search. */
class DialogProvider implements RequestDialogs {

    private final DetailViewActivity activity;

    DialogProvider(DetailViewActivity activity) {
        this.activity = activity;
    }

    public Dialog createErrorDialog() {
        // A null listener on OK means the button only dismisses the alert.
        return DialogFactory.createAlertBuilder(activity, true).setMessage(R.string.IDS_NO_THEATERS_FOUND)
                .setPositiveButton(R.string.IDS_OK, null).create();
    }

    /**
     * The message comes from the activity's string resources and is set on the dialog after it is
     * created.
     */
    public Dialog createProgressDialog() {
        ThemedProgressDialog dialog = DialogFactory.createProgressDialog(activity, null);
        dialog.setMessage(activity.getString(R.string.IDS_SEARCHING));
        return dialog;
    }

    public Dialog createTimeoutDialog() {
        return DialogFactory.createAlertBuilder(activity, true).setMessage(R.string.IDS_SERVER_TIMEOUT)
                .setPositiveButton(R.string.IDS_OK, null).create();
    }
}
