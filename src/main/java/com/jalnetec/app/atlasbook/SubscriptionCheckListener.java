package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.nb.NBException;

/**
 * The subscription check (70004): "validating" while it runs; a pass closes the start screen,
 * a refusal or timeout shows the error dialog.
 */
public class SubscriptionCheckListener implements RequestCallback {
    private final BlankIdleActivity activity;

    public SubscriptionCheckListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_START) {
            activity.showDialog(activity.validatingDialogId);
        } else if (status == STATUS_COMPLETE || status == STATUS_RESULT) {
            activity.removeDialog(activity.validatingDialogId);
            activity.finish();
        } else if (status == STATUS_ERROR || status == STATUS_TIMEOUT) {
            activity.pendingError = data != null && data[0] instanceof NBException ? (NBException) data[0] : new NBException(id);
            activity.removeDialog(activity.validatingDialogId);
            activity.showDialog(activity.errorDialogId);
        }
    }
}
