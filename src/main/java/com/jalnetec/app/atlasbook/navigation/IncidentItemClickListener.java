/*
 * Item click handler for the incident list: the clicked row's position goes straight to
 * showDetailScreen, so row positions serve as the detail's indexes.
 */
package com.jalnetec.app.atlasbook.navigation;

/** A row opens its incident's detail. */
public class IncidentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final TrafficIncidentActivity activity;

    public IncidentItemClickListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        activity.showDetailScreen(position);
    }
}
