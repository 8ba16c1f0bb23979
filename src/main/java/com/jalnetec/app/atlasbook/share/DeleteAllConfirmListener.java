package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppCore;

/**
 * Yes on the delete-all prompt: empties both boxes and reports the count deleted.
 */
class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    DeleteAllConfirmListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        int n = AppCore.getInstance(activity).getDataManager().getPlaceMessageStore().deleteAll();
        activity.notifyDeleteResult(new Object[]{n});
    }
}
