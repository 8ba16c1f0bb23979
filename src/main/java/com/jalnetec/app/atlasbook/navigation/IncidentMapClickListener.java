package com.jalnetec.app.atlasbook.navigation;

/** The detail's map button: the map on the list's traffic incidents. */
public class IncidentMapClickListener implements android.view.View.OnClickListener {
    private final TrafficIncidentActivity activity;

    public IncidentMapClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.view.View v) {
        activity.launchMap(true);
    }
}
