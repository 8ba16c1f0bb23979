/*
 * Deletes the sent box on the calling thread. It then hands the deleted count to the callback as a
 * completed result with request id 0, as if an asynchronous request had finished.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.RequestCallback;

/**
 * Empties the sent box and reports to ClearSentboxCallback.
 */
class ClearSentboxAction implements Runnable {

    final PlaceMsgShareActivity activity;

    ClearSentboxAction(final PlaceMsgShareActivity act) {
        activity = act;
    }

    public void run() {
        int n = AppCore.getInstance(activity).getDataManager().getPlaceMessageStore().deleteBox(PlaceMessageStore.SENT);
        new ClearSentboxCallback(this).onResult(0, RequestCallback.STATUS_COMPLETE, new Object[]{n});
    }
}
