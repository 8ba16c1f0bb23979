/*
 * A click handler that passes the plan-trip screen's routeOptionKey, read at click time, to
 * NavActions.openRouteOptions along with the flags false and true.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.NavActions;

/** Opens the route option screen on the trip's option. */
public class RouteOptionClickListener implements View.OnClickListener {
    private final PlanTripActivity activity;

    public RouteOptionClickListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        NavActions.openRouteOptions(activity, activity.routeOptionKey, false, true);
    }
}
