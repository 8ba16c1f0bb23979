package com.jalnetec.app.atlasbook.search;

import android.os.Handler;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The reply to a request for more results: once they are in the list, the detail screen shows it
 * again (and moves on if it was waiting to); on an error it stays where it is.
 */
class MoreResultsCallback implements RequestCallback {

    private final DetailViewActivity activity;
    private final Handler handler;

    MoreResultsCallback(DetailViewActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void onResult(int id, final int status, Object[] data) {
        if (status != STATUS_COMPLETE && status != STATUS_ERROR && status != STATUS_TIMEOUT
                && status != STATUS_CANCELLED) {
            return;
        }
        handler.post(new Runnable() {
            public void run() {
                activity.pendingUpdate = false;
                activity.loadingToast.cancel();
                if (activity.isFinishing() || activity.getCachedPois() == null) {
                    return;
                }
                if (status == STATUS_COMPLETE) {
                    activity.loadFromCache(activity.getCachedPois());
                } else {
                    activity.pendingScroll = false;
                    if (status != STATUS_CANCELLED) {
                        DisplayUtil.showToast(activity, R.string.IDS_NO_MORE_RESULTS);
                    }
                    activity.updateNavButtons();
                }
            }
        });
    }
}
