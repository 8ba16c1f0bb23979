/*
 * Sends a details request for the POI at index with itself as callback. A result that arrives
 * before cancel and while the activity is open is stored on the POI, and the page is redrawn if it
 * is built.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.search.POIDetailsData;

/** Fetches the details of the POI at index (command 8044) and fills its page with them. */
class PoiDetailsTask implements Runnable, RequestCallback {

    private final DetailViewActivity activity;
    private final int index;
    /**
     * Volatile, so a cancel made on another thread is seen by onResult.
     */
    private volatile boolean cancelled;

    PoiDetailsTask(DetailViewActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    void cancel() {
        cancelled = true;
    }

    public void run() {
        AppCore.getInstance(activity).sendRequest(8044, new Object[] {activity.items.get(index)}, this);
    }

    public void onResult(int id, int status, Object[] data) {
        // Only STATUS_RESULT is used; every other status is dropped without a message.
        if (status != STATUS_RESULT || cancelled || activity.isFinishing()) {
            return;
        }
        ((POI) activity.items.get(index)).setDetails((POIDetailsData) data[0]);
        View page = activity.dragSpace.getChildAt(index);
        // The details stay stored even when the page is not built; the page is filled only when
        // its view id matches index.
        if (page != null && page.getId() == index) {
            activity.fillBusinessData(page, index);
        }
    }
}
