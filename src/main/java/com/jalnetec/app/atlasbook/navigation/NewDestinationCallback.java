package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

/** Plans the route to the new destination and navigates it at once. */
public class NewDestinationCallback implements Runnable {
    private final DownloadDialogActivity activity;

    public NewDestinationCallback(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!NavSession.getInstance().planRoute(activity.navTrip)) {
            DisplayUtil.showToast(activity, R.string.IDS_NO_GPS);
            activity.finish();
            return;
        }
        activity.startIntentAndFinish(new Intent(activity, NavigationMainActivity.class));
    }
}
