package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.nb.NBException;

/**
 * Reply of the message sync (20022): the list is refreshed, with the warning when some messages
 * could not be downloaded; an error shows the error dialog.
 */
class NewMessageSyncCallback implements RequestCallback {

    final ShareHandler handler;

    NewMessageSyncCallback(final ShareHandler handler) {
        this.handler = handler;
    }

    public void onResult(int id, int status, Object[] data) {
        PlaceMsgShareActivity activity = handler.activity;
        if (status == STATUS_COMPLETE) {
            activity.syncing = false;
            activity.failedCount = (Integer) data[0];
            handler.sendEmptyMessage(activity.failedCount > 0 ? 4 : 0);
            synced();
        } else if (status == STATUS_ERROR || status == STATUS_TIMEOUT || status == STATUS_CANCELLED) {
            activity.syncing = false;
            activity.lastError = data != null && data.length > 0 && data[0] instanceof NBException ? (NBException) data[0] : null;
            handler.sendEmptyMessage(2);
        }
    }

    /** Runs after a sync that completed. */
    void synced() {
    }
}
