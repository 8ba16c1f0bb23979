/*
 * A runnable that plans the download screen's pending trip and, once planning succeeds, replaces
 * the download screen with the route screen.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

/** Plans the trip's route and opens it on the route screen (kind 5 planned, 0 from a map). */
public class RouteRequestCallback implements Runnable {
    private final DownloadDialogActivity activity;
    private final short kind;

    public RouteRequestCallback(DownloadDialogActivity activity, short kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void run() {
        // When planRoute returns false, the no-GPS toast is shown and the screen closes without
        // opening the route screen.
        if (!NavSession.getInstance().planRoute(activity.navTrip)) {
            DisplayUtil.showToast(activity, R.string.IDS_NO_GPS);
            activity.finish();
            return;
        }
        // Only kind 5 gives the plan_trip action; every other value, not just 0, gives
        // plan_trip_map.
        activity.startIntentAndFinish(new Intent(activity, ViewRouteActivity.class)
                .setAction(kind == 5 ? "plan_trip" : "plan_trip_map"));
    }
}
