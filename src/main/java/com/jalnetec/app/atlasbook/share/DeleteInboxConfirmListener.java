/*
 * Deletes the inbox in the message store within the click itself. It then passes the count
 * deleted, wrapped in a one-element array, to the share screen for its result report.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;

/**
 * Yes on the delete-inbox prompt: empties the inbox and reports the count deleted.
 */
class DeleteInboxConfirmListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    DeleteInboxConfirmListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        int n = AppCore.getInstance(activity).getDataManager().getPlaceMessageStore().deleteBox(PlaceMessageStore.INBOX);
        activity.notifyDeleteResult(new Object[]{n});
    }
}
