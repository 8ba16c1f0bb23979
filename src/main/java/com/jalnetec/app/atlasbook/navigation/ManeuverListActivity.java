/*
 * Shows a one-line-per-row list built by IncidentFormatter from the trip held in the navigation
 * session's model; no click handling is defined for the rows.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;

/** The maneuvers of the session's trip. */
public class ManeuverListActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned core instance is not kept.
        AppCore.getInstance(this);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                IncidentFormatter.buildManeuverList(NavSession.getInstance().getModel().getTrip())));
    }
}
