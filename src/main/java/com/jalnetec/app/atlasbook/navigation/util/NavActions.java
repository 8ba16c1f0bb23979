/*
 * Static helpers that start the navigation's secondary screens from a given activity: the maneuver
 * list, traffic incidents, route options, preferences, feedback and the map, or show a no-service
 * toast. The traffic screen and the route options are started for a result, so their answers come
 * back to the calling activity's onActivityResult under request codes 1 and 3.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.navigation.ManeuverListActivity;
import com.jalnetec.app.atlasbook.navigation.PreferenceListActivity;
import com.jalnetec.app.atlasbook.navigation.RouteOptionActivity;
import com.jalnetec.app.atlasbook.navigation.TrafficIncidentActivity;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.server.TrafficServer;
import com.vznavigator.DROIDBIONIC.R;

import java.util.Hashtable;

/** Opens the secondary screens of navigation. */
public final class NavActions {
    /**
     * Only static methods, so no instances.
     */
    private NavActions() {
    }

    /** The maneuvers of the trip, from the first one. */
    public static void openManeuverList(Activity activity, int first, ITrip trip) {
        activity.startActivity(new Intent(activity, ManeuverListActivity.class));
    }

    /** The traffic incidents around the last fix, nearest first. */
    public static void openTrafficMap(Activity activity) {
        // The area mode is always set; the incident list is only added below when a fix exists.
        Intent intent = new Intent(activity, TrafficIncidentActivity.class)
                .putExtra("incident_show_mode", TrafficIncidentActivity.MODE_AREA);
        android.location.Location fix = AppCore.getInstance(activity).getLocationProvider().getLastLocation();
        // Without a last known location no KEY_OF_CACHE extra is put, and the screen opens with no
        // stored list.
        if (fix != null) {
            Hashtable<Integer, Object> items = new Hashtable<Integer, Object>();
            for (TrafficIncidentPOI incident : new TrafficServer().near(fix.getLatitude(), fix.getLongitude())) {
                // The current size is the next key, so incidents get keys 0, 1, 2 and so on in the
                // order the server returns them; three incidents fill keys 0 to 2.
                items.put(items.size(), incident);
            }
            // The list store keeps the table, and the key it returns travels in the intent in its
            // place.
            intent.putExtra("KEY_OF_CACHE", AppCore.getInstance(activity).getPoiListStore()
                    .storeList((byte) 31, items, TrafficIncidentActivity.DATA_TYPE_PLACE));
        }
        // Request code 1 identifies this screen's result to the caller.
        activity.startActivityForResult(intent, 1);
    }

    /** The route option screen; its choice comes back to request 3. */
    public static void openRouteOptions(Activity activity, int option, boolean navigating, boolean selection) {
        activity.startActivityForResult(new Intent(activity, RouteOptionActivity.class)
                .putExtra("nav_route_option_key", option), 3);
    }

    public static void openPreferences(Activity activity) {
        activity.startActivity(new Intent(activity, PreferenceListActivity.class));
    }

    public static void showRouteDetails(Activity activity, int routeId) {
        // Starts the maneuver list from index 0 with no trip.
        openManeuverList(activity, 0, null);
    }

    public static void showNoServiceArea(Activity activity) {
        DisplayUtil.showToast(activity, R.string.IDS_NO_SERVICE_AREA);
    }

    public static void createReport(Activity activity) {
        // Opens the feedback screen under the "route" topic with no extra data.
        ActivityLauncher.openFeedback(activity, "route", null);
    }

    /** The map over the route to destination. */
    public static void showRouteOverview(Activity activity, Place destination, boolean showTrip, int option) {
        ActivityLauncher.launchMap(activity);
    }
}
