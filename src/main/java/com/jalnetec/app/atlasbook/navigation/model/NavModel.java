/*
 * Holds the trip state of the navigation screens. Most members are plain getters and setters, and
 * several queries return fixed values. The fields are linked in two places. Clearing the trip
 * clears tripStarted, and the trip together with tripStarted gives getTripIndex, getTripState and
 * getActiveRouteId. prepareTripStatus marks the trip started. resetRouteState clears the arrival,
 * GPS error and fix state but keeps the trip.
 */
package com.jalnetec.app.atlasbook.navigation.model;

import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;

import java.util.List;

/**
 * The trip model of the navigation screens: the trip, its ends, its statuses (-1 idle, 1 planned,
 * 2 tracking, 5 initial view, 6 navigating, 8 confirm recalc, 10 GPS alert, 12 arrived), the plan
 * mode and the route option.
 */
public class NavModel {
    private ITrip trip;
    private Place origin;
    private Place destination;
    /**
     * -1, idle, until a status is set.
     */
    private int navStatus = -1;
    private boolean tripStarted;
    private NavFixState fixState = NavFixState.NONE;
    private NavPlanMode planMode = NavPlanMode.Plan_trip;
    /**
     * -1 stands for no option chosen. OptionIndexMapper shows it as the first row.
     */
    private int routeOption = -1;
    private boolean gpsError;
    private boolean arriving;
    private boolean newTrip;
    private DetourParameters detourParameters;

    public ITrip getTrip() {
        return trip;
    }

    public void setTrip(ITrip trip) {
        this.trip = trip;
        // A non-null trip leaves the started flag as it was, so a trip that replaces a started one
        // counts as started too.
        if (trip == null) {
            tripStarted = false;
        }
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public void setEnds(Place origin, Place destination) {
        this.origin = origin;
        this.destination = destination;
    }

    public int getNavStatus() {
        return navStatus;
    }

    public void setNavStatus(int status) {
        navStatus = status;
    }

    public boolean isTripStarted() {
        return tripStarted;
    }

    public void setTripStarted(boolean started) {
        tripStarted = started;
    }

    public boolean isTripRestoring() {
        return false;
    }

    public void setGpsError(boolean error) {
        gpsError = error;
    }

    public boolean isMenuLocked() {
        return false;
    }

    public NavFixState getNavFixState() {
        return fixState;
    }

    public void setNavFixState(NavFixState state) {
        fixState = state;
    }

    public void setFreezeReroute(boolean freeze) {
    }

    public void setArriving(boolean arriving) {
        this.arriving = arriving;
    }

    public boolean isRouteSelectionEnabled() {
        return false;
    }

    /**
     * The key is not used. Each call replaces the parameters with a fresh set holding exactly the
     * given avoids, and an empty list gives parameters with no avoids.
     */
    public void setDetourAvoids(int key, List<DetourAvoid> avoids) {
        detourParameters = new DetourParameters();
        for (DetourAvoid avoid : avoids) {
            detourParameters.addDetourAvoid(avoid);
        }
    }

    public int getRouteOption() {
        return routeOption;
    }

    public void setRouteOption(int option) {
        routeOption = option;
    }

    public NavPlanMode getPlanMode() {
        return planMode;
    }

    /** Mode 1 is the route screen's planning mode. */
    public void setMode(int mode) {
        // Any mode other than 1, such as 0 or 2, selects Plan_trip_map.
        planMode = mode == 1 ? NavPlanMode.Plan_trip : NavPlanMode.Plan_trip_map;
    }

    public boolean hasGpsTimeout() {
        // Only the GPS_ERROR_POPUP fix state counts as a timeout.
        return fixState == NavFixState.GPS_ERROR_POPUP;
    }

    public boolean isGpsOnlyTracking() {
        return false;
    }

    /**
     * The trip, its ends, the status and the route option are kept.
     */
    public void resetRouteState() {
        arriving = false;
        gpsError = false;
        fixState = NavFixState.NONE;
    }

    public void setNewTrip(boolean newTrip) {
        this.newTrip = newTrip;
    }

    public void setDetourParameters(DetourParameters parameters) {
        detourParameters = parameters;
    }

    public boolean isRetrying() {
        return false;
    }

    public void prepareTripStatus() {
        // Marks the trip started without checking that one is set.
        tripStarted = true;
    }

    /** -1 without a trip. */
    public int getTripIndex() {
        return trip == null ? -1 : 0;
    }

    /** 3 planned, 4 active, 0 without a trip. */
    public int getTripState() {
        // Example: with a trip set but not started the state is 3, after prepareTripStatus it is
        // 4, and after setTrip(null) it is 0.
        return trip == null ? 0 : tripStarted ? 4 : 3;
    }

    /** The id of the trip's route, or -1 without a trip. */
    public int getActiveRouteId() {
        // Only the first entry of the route's id array is returned.
        return trip == null ? -1 : trip.getRouteInfo().getRouteID()[0];
    }

    /** The origin's index among the route's ends. */
    public int getStartId() {
        return 0;
    }

    /** The destination's index among the route's ends. */
    public int getEndId() {
        return 1;
    }
}
