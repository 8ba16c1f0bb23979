/*
 * Shows the planned trip on the route screen: its length, its minutes and a list of its maneuvers.
 * Setting state 2 hands over to NavigationMainActivity. The state is 0 until reloadRoute first
 * shows a route and 1 after that, and resume reloads only in state 1. Without a trip, the screen
 * leaves through finishAndNavigate.
 */
package com.jalnetec.app.atlasbook.navigation.controller;

import android.content.Intent;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.nb.navigation.ITrip;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The route screen's controller: shows the planned route (length, time, maneuvers) and starts
 * navigating it. Showing states: 0 nothing yet, 1 route shown, 2 navigation started.
 */
public class RouteController implements NavigationHost, NavLifecycleComponent {
    private final ViewRouteActivity activity;
    /**
     * 0 until a route has been shown, so a resume before that does not reload.
     */
    private int state;

    public RouteController(ViewRouteActivity activity) {
        this.activity = activity;
    }

    public void planTrip() {
        reloadRoute();
    }

    public void planTripMap() {
        reloadRoute();
    }

    /** Shows the session's route again. */
    public void reloadRoute() {
        ITrip trip = activity.currentTrip();
        if (trip == null) {
            // It returns before the layout is set, so the state keeps its earlier value.
            activity.finishAndNavigate();
            return;
        }
        // The layout is set again on every reload, so all three views are rebuilt from the trip.
        activity.setContentView(R.layout.view_route);
        ((TextView) activity.findViewById(R.id.route_length))
                .setText(IncidentFormatter.formatMeters(trip.getRouteInfo().getLength()));
        // The route time is divided by 60 for the minutes text.
        long minutes = Math.round(trip.getRouteInfo().getTime() / 60);
        ((TextView) activity.findViewById(R.id.route_time))
                .setText(activity.getString(R.string.IDS_MINUTES, minutes));
        ((ListView) activity.findViewById(R.id.route_maneuvers)).setAdapter(new ArrayAdapter<String>(
                activity, android.R.layout.simple_list_item_1, IncidentFormatter.buildManeuverList(trip)));
        // State 1 is what makes onComponentResume reload the route.
        state = 1;
    }

    /** State 2 starts navigating the route. */
    public void setState(int newState) {
        state = newState;
        if (newState == 2) {
            activity.startActivity(new Intent(activity, NavigationMainActivity.class));
            // The route screen is finished after navigation starts, so it leaves the back stack.
            activity.finish();
        }
    }

    public boolean handleBack() {
        // Back is never handled here, so the caller handles it.
        return false;
    }

    public void handleKeyAction(NavKeyAction action) {
    }

    public int getShowingState() {
        return state;
    }

    public void buildMenu(Menu menu) {
        menu.add(Menu.NONE, 47, 1, R.string.IDS_NAVIGATION);
        menu.add(Menu.NONE, 8, 1, R.string.IDS_MANEUVER_LIST);
        menu.add(Menu.NONE, 29, 1, R.string.IDS_ROUTE_OPTIONS);
        menu.add(Menu.NONE, 33, 1, R.string.IDS_MAP);
    }

    public void onComponentCreate() {
    }

    public void onComponentDestroy() {
    }

    public void onComponentRestart() {
    }

    public void onComponentResume() {
        if (state == 1) {
            reloadRoute();
        }
    }

    public void onComponentPause() {
    }

    public void onComponentStop() {
    }
}
