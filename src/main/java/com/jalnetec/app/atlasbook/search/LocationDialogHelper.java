/*
 * Holds the text resources of one location step and builds that step's dialogs from them: two
 * alerts with OK and one progress dialog. The one-argument constructor picks the address lookup's
 * texts, and subclasses pass their own.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The progress, error and timeout dialogs of one step of finding the place to save; by default
 * those of looking up the address of a position.
 */
class LocationDialogHelper {

    /**
     * Package-visible so subclasses can show and remove dialogs on the activity.
     */
    final FavoriteDetailActivity activity;
    private final int errorText;
    private final int progressText;
    private final int timeoutText;

    LocationDialogHelper(FavoriteDetailActivity activity) {
        // The address lookup shows the same not-found text for both an error and a timeout.
        this(activity, R.string.IDS_ADDRESS_NOT_FOUND, R.string.IDS_FINDING_ADDRESS, R.string.IDS_ADDRESS_NOT_FOUND);
    }

    LocationDialogHelper(FavoriteDetailActivity activity, int errorText, int progressText, int timeoutText) {
        this.activity = activity;
        this.errorText = errorText;
        this.progressText = progressText;
        this.timeoutText = timeoutText;
    }

    private Dialog message(int text) {
        // OK goes to ErrorDialogOkListener, which dismisses the dialog.
        return DialogFactory.createAlertBuilder(activity, true).setMessage(text)
                .setPositiveButton(R.string.IDS_OK, new ErrorDialogOkListener(activity)).create();
    }

    Dialog createErrorDialog() {
        return message(errorText);
    }

    Dialog createTimeoutDialog() {
        return message(timeoutText);
    }

    Dialog createProgressDialog() {
        ThemedProgressDialog dialog = DialogFactory.createProgressDialog(activity, null);
        dialog.setMessage(activity.getString(progressText));
        return dialog;
    }
}
