/*
 * Drives the navigation screen. It shows the layout with a tile map, writes the maneuver and
 * distance texts, and keeps a showing state that decides what the menu, Back and the D-pad do.
 * showRouteCompare sets state 111, the detour compare. In that state the map holds the detour, and
 * takeDetour, handleBack and handleKeyAction only act on it there. Every method that draws needs
 * onComponentCreate to have run first, because the map view is built there. The other lifecycle
 * callbacks do nothing.
 */
package com.jalnetec.app.atlasbook.navigation.controller;

import android.view.Menu;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.request.NavReply;
import com.jalnetec.app.atlasbook.core.request.RouteRequest;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.map.TileMapView;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The view of the navigation screen: the maneuver ahead and the distance to it over the map.
 * Showing states: 1 navigation view, 8 recalculating, 11 route, 111 detour compare.
 */
public class NavController implements NavLifecycleComponent, NavigationHost {
    private final NavigationMainActivity activity;
    private final ManeuverDialogs maneuverDialogs;
    private TileMapView mapView;
    /**
     * Starts at 1, the navigation view, so Back and the key handler do nothing special until a
     * compare begins.
     */
    private int showingState = 1;

    public NavController(NavigationMainActivity activity) {
        this.activity = activity;
        maneuverDialogs = new ManeuverDialogs(activity);
    }

    public void onComponentCreate() {
        activity.setContentView(R.layout.nav_view);
        // The map exists only from here on. Any call that draws before onComponentCreate has a
        // null map view.
        mapView = new TileMapView(activity);
        ((FrameLayout) activity.findViewById(R.id.nav_map)).addView(mapView);
    }

    public void onComponentDestroy() {
    }

    public void onComponentRestart() {
    }

    public void onComponentResume() {
    }

    public void onComponentPause() {
    }

    public void onComponentStop() {
    }

    public int getShowingState() {
        return showingState;
    }

    /**
     * The text views are looked up on each call, so the nav_view layout set in onComponentCreate
     * must be showing.
     */
    private void setTexts(String maneuver, String distance) {
        ((TextView) activity.findViewById(R.id.nav_maneuver)).setText(maneuver);
        ((TextView) activity.findViewById(R.id.nav_distance)).setText(distance);
    }

    /** The maneuver ahead and the distance to it, from the trip's last fix. */
    public void showManeuver(ITrip trip) {
        NavigationState state = trip.getNavigationState();
        // The engine's maneuver index is kept within the route. With 5 maneuvers and an index of
        // 7, maneuver 4, the last one, is shown.
        int index = Math.min(state.getManeuverIndex(), trip.getRouteInfo().getManeuverCount() - 1);
        setTexts(trip.getRouteInfo().getCollapsedManeuver(index).getText(),
                IncidentFormatter.formatMeters(state.getDistanceToManeuver()));
    }

    public void showRoute(boolean selected, NavReply reply) {
        showingState = 11;
        // The reply's route is preferred, and the current trip is used only when the reply has
        // none. When neither exists, the texts keep what they showed before.
        ITrip trip = reply.getRoute() != null ? reply.getRoute() : activity.currentTrip();
        mapView.showTrip(trip);
        if (trip != null) {
            setTexts(reply.getRecalcName(), IncidentFormatter.formatMeters(trip.getRouteInfo().getLength()));
        }
    }

    public void showNavView() {
        showingState = 1;
    }

    public boolean isRerouting() {
        return false;
    }

    /**
     * The items of the navigation screen's handlers (26-28 do nothing in onViewMenu, so they are not
     * offered).
     */
    public void buildMenu(Menu menu) {
        // The compare list entry, item 8, is offered only while a detour is being compared.
        if (showingState == 111) {
            menu.add(Menu.NONE, 8, 1, R.string.IDS_COMPARE_ROUTES);
        }
        menu.add(Menu.NONE, 10, 1, R.string.IDS_MANEUVER_LIST);
        menu.add(Menu.NONE, 30, 1, R.string.IDS_ROUTE_LIST);
        menu.add(Menu.NONE, 31, 1, R.string.IDS_ROUTE);
        menu.add(Menu.NONE, 19, 1, R.string.IDS_RECALCULATE);
        menu.add(Menu.NONE, 1, 1, R.string.IDS_DETOUR);
        menu.add(Menu.NONE, 7, 1, R.string.IDS_TRAFFIC_DETOUR);
        menu.add(Menu.NONE, 14, 1, R.string.IDS_TRAFFIC);
        menu.add(Menu.NONE, 29, 1, R.string.IDS_ROUTE_OPTIONS);
        menu.add(Menu.NONE, 44, 1, R.string.IDS_ROUTE_OPTIONS);
        menu.add(Menu.NONE, 33, 1, R.string.IDS_TRIP_INFO);
        menu.add(Menu.NONE, 45, 1, R.string.IDS_PREFERENCES);
    }

    /** A detour beside the route, to take (the compare list, item 8) or leave (Back). */
    public void showRouteCompare(ITrip route) {
        // Entering the compare puts the detour on the map. takeDetour and the compare list dialog
        // read the detour back from there.
        showingState = 111;
        mapView.showTrip(route);
        setTexts(activity.getString(R.string.IDS_DETOUR), IncidentFormatter.formatMeters(route.getRouteInfo().getLength()));
    }

    public void updateRoute(ITrip route) {
        mapView.showTrip(route);
        // Whatever route is given, the screen counts as showing a route (11) afterwards.
        showingState = 11;
    }

    public void updateRecalcRoute(ITrip route) {
        updateRoute(route);
    }

    public void updateDetourRoute(ITrip route) {
        // Unlike updateRoute, the showing state is left unchanged, so a compare in progress stays
        // a compare.
        mapView.showTrip(route);
    }

    /** Takes the detour in compare: it becomes the trip navigated. */
    public void takeDetour() {
        if (showingState == 111) {
            // The trip started is the one the map holds, which is the detour put there by
            // showRouteCompare.
            activity.startTrip(mapView.getTrip());
        }
    }

    public void applyReply(NavReply reply) {
        updateRoute(reply.getRoute());
    }

    public TileMapView getMapController() {
        return mapView;
    }

    public TileMapView getMapView() {
        return mapView;
    }

    public void exitView() {
        showingState = 1;
        // Both texts are cleared along with the return to the navigation view.
        setTexts("", "");
    }

    public void setActive(boolean active) {
    }

    public ManeuverDialogs getManeuverDialogs() {
        return maneuverDialogs;
    }

    public void onOrientationChanged(int orientation) {
    }

    public boolean hasPendingUpdate() {
        return false;
    }

    public void refreshRoute() {
        mapView.showTrip(activity.currentTrip());
    }

    public void startNavigationView() {
        showingState = 1;
    }

    public void setRunning(boolean running) {
    }

    public void resetRouteView() {
        showingState = 1;
    }

    /** Asks the core for the started trip's status, which draws its route. */
    public void onTripStarted() {
        // The reply comes back through the activity's replyHandler.
        AppCore.getInstance(activity).sendRequest(7003, new Object[] {new RouteRequest()}, activity.replyHandler);
    }

    public void onArrived() {
        setTexts(activity.getString(R.string.IDS_ARRIVED), "");
    }

    public void onRecalculated() {
        showingState = 11;
    }

    public void reportTripTime(long start, long end) {
        Logger.info(this, "trip time " + (end - start) + " ms");
    }

    public boolean isMenuEnabled() {
        return true;
    }

    /** Back leaves a detour compare for the navigation view. */
    public boolean handleBack() {
        // Outside the compare this returns false, so the caller handles Back itself. Inside it,
        // the current trip goes back on the map in place of the detour.
        if (showingState == 111) {
            showingState = 1;
            mapView.showTrip(activity.currentTrip());
            return true;
        }
        return false;
    }

    public void handleKeyAction(NavKeyAction action) {
        Logger.info(this, "key " + action.direction + " in state " + action.showingState);
        // in the detour compare the d-pad opens the compare list: take the detour or keep the route
        if (action.showingState == 111) {
            activity.showCompareListDialog();
        }
    }

    /** The view menu: 31 shows the whole route again, as the route screen's 31 reloads it. */
    public void onViewMenu(int id) {
        // Any id other than 31 is ignored.
        if (id == 31) {
            updateRoute(activity.currentTrip());
        }
    }

    public void showRouteListView() {
        activity.startActivity(new android.content.Intent(activity,
                com.jalnetec.app.atlasbook.navigation.ManeuverListActivity.class));
    }

    public void onGpsError() {
        // The error replaces the maneuver text and the distance is cleared.
        setTexts(activity.getString(R.string.IDS_NO_GPS), "");
    }
}
