/*
 * Handles the detour button on the incident detail screen by filling in that screen's result
 * fields and finishing it, so whoever started the screen receives them.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.navigation.util.RouteIncident;

/** Detour: returns to navigation the stretch of the route the incident covers. */
public class IncidentDetourClickListener implements View.OnClickListener {
    private final TrafficIncidentActivity activity;

    public IncidentDetourClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // The incident is looked up in the screen's incident list by the detail screen's current
        // index.
        Object incident = activity.incidents.get(activity.detailScreen.getCurrentIndex());
        // Only a RouteIncident supplies a start and a length; for any other object no extras are
        // written and resultIntent keeps whatever value it already had.
        if (incident instanceof RouteIncident) {
            activity.resultIntent = new Intent()
                    .putExtra("incident_detour_start", ((RouteIncident) incident).getStart())
                    .putExtra("incident_detour_length", ((RouteIncident) incident).getLength());
        }
        // The result code is OK whether or not the detour extras were added.
        activity.resultCode = Activity.RESULT_OK;
        activity.finish();
    }
}
