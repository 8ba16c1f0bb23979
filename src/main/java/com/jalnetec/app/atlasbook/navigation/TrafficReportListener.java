/*
 * Collects the traffic hits along the current trip into numbered RouteIncident entries and adds up
 * their delays. It then caches the entries in the POI list store and opens the incident screen on
 * them, expecting a result back.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.navigation.util.RouteIncident;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.server.TrafficServer;

import java.util.Hashtable;

/**
 * The traffic detour report granted: the incidents on the route ahead, with their total delay; a
 * detour around one comes back to request 0.
 */
public class TrafficReportListener implements FeatureAction {
    private final NavigationMainActivity activity;

    public TrafficReportListener(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Each key is items.size() at insert time, so entries are numbered 0, 1, 2 and so on in
        // hit order.
        Hashtable<Integer, Object> items = new Hashtable<Integer, Object>();
        long delay = 0;
        for (TrafficServer.RouteHit hit : new TrafficServer().along(activity.currentTrip())) {
            // Each hit's place is cast to TrafficIncidentPlace for the road and severity, while
            // the start and length come from the hit itself.
            TrafficIncidentPlace place = (TrafficIncidentPlace) hit.incident.getTrafficIncidentPlace();
            items.put(items.size(), new RouteIncident(place.getRoad(), place.getSeverity(),
                    hit.incident.getDistance(), hit.start, hit.length));
            // The delay is summed over all hits, e.g. hits of 60, 120 and 0 give 180; with no hits
            // the screen still opens, with an empty list and a delay of 0.
            delay += hit.delay;
        }
        // The list travels by the cache key that storeList returns, not inside the intent, and the
        // request code is 0.
        activity.startActivityForResult(new Intent(activity, TrafficIncidentActivity.class)
                .putExtra("incident_show_mode", TrafficIncidentActivity.MODE_ROUTE)
                .putExtra("incident_data_type", TrafficIncidentActivity.DATA_TYPE_ROUTE)
                .putExtra("KEY_OF_CACHE", AppCore.getInstance(activity).getPoiListStore()
                        .storeList((byte) 14, items, TrafficIncidentActivity.DATA_TYPE_ROUTE))
                .putExtra("incident_delay_time", delay), 0);
    }
}
