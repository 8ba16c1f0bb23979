package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.nb.data.Place;

/**
 * Go: navigation to the shown place with the screen's route option. With the route settings
 * checked, the trip is planned first on the plan-trip screen, where the route options show.
 */
class GoClickListener implements View.OnClickListener {

    private final DetailViewActivity activity;

    GoClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Place place = activity.getCurrentPlace();
        if (activity.routeSettingEnabled) {
            String key = ButtonBarHandler.PLACE_KEY;
            BookmarkManager.getInstance(activity).setType(key, 3).setLabel(key, place.getName())
                    .setState(key, 3).setPlace(key, place);
            activity.startActivity(new Intent().setClassName(activity,
                    "com.jalnetec.app.atlasbook.navigation.PlanTripActivity")
                    .putExtra("nav_locwizard_dest_key", key).putExtra("nav_route_option_key", activity.routeOptionKey));
        } else {
            NavSession.getInstance().startTrip(activity, null, place, "fill_new_dest", activity.routeOptionKey, 0, false);
        }
    }
}
