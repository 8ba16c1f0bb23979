/*
 * A runnable that plans the download screen's pending trip through the navigation session, then
 * launches the NAVITRF feature with an action that opens the navigation screen and finishes the
 * download screen.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

/** Plans the route to the new destination and navigates it once NAVITRF is paid, else its bundle list. */
public class NewDestinationCallback implements Runnable {
    private final DownloadDialogActivity activity;

    public NewDestinationCallback(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // A false result from planRoute is shown as the no-GPS toast, and the screen closes
        // without launching anything.
        if (!NavSession.getInstance().planRoute(activity.navTrip)) {
            DisplayUtil.showToast(activity, R.string.IDS_NO_GPS);
            activity.finish();
            return;
        }
        FeatureManager.getInstance().launch("NAVITRF", new FeatureAction() {
            public void run() {
                activity.startIntentAndFinish(new Intent(activity, NavigationMainActivity.class));
            }
        }, null);
        // The screen finishes as soon as the launch call returns, whether or not the success
        // action has run by then.
        activity.finish();
    }
}
