/*
 * A detail view that inflates its layout into itself and fills one text view from the item at
 * index in a mixed list. A traffic incident POI shows its road and description on two lines; any
 * other item is read as a RouteIncident and shows its name. The index is fixed at construction and
 * read back through getCurrentIndex.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.util.RouteIncident;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.vznavigator.DROIDBIONIC.R;

import java.util.List;

/** The detail of one incident of a list: its road and description; a footer for the buttons. */
public class TrafficIncidentDetailScreen extends LinearLayout {
    private final int index;

    public TrafficIncidentDetailScreen(Activity activity, List incidents, int index) {
        super(activity);
        this.index = index;
        View.inflate(activity, R.layout.nav_traffic_incident_detail, this);
        // The index must lie inside the list, or get throws.
        Object incident = incidents.get(index);
        String text;
        if (incident instanceof TrafficIncidentPOI) {
            TrafficIncidentPlace place = (TrafficIncidentPlace) ((TrafficIncidentPOI) incident).getTrafficIncidentPlace();
            text = place.getRoad() + "\n" + place.getDescription();
        } else {
            // Every item that is not a TrafficIncidentPOI must be a RouteIncident, or this cast
            // throws.
            text = ((RouteIncident) incident).getName();
        }
        ((TextView) findViewById(R.id.nav_incident_detail_text)).setText(text);
    }

    public int getCurrentIndex() {
        return index;
    }
}
