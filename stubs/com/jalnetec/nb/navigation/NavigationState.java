package com.jalnetec.nb.navigation;

import com.jalnetec.pal.gps.GPSPosition;

/** Stands in for the nb SDK's navigation state: the last fix and where it is on the route. */
public class NavigationState {
    private GPSPosition currentFix;
    private boolean onRoute = true;
    private int maneuverIndex;
    private double distanceToManeuver;

    public GPSPosition getCurrentFix() {
        return currentFix;
    }

    public MapFrameData getMapFrameData() {
        return null;
    }

    public boolean isOnRoute() {
        return onRoute;
    }

    /** The maneuver ahead. */
    public int getManeuverIndex() {
        return maneuverIndex;
    }

    /** Metres to the maneuver ahead. */
    public double getDistanceToManeuver() {
        return distanceToManeuver;
    }

    public void update(GPSPosition fix, boolean onRoute, int maneuverIndex, double distance) {
        this.currentFix = fix;
        this.onRoute = onRoute;
        this.maneuverIndex = maneuverIndex;
        this.distanceToManeuver = distance;
    }
}
