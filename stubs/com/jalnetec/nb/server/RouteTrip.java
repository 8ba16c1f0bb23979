package com.jalnetec.nb.server;

import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.nb.navigation.RouteParameters;

/** Part of the route server stand-in: a trip it computed, the points of its route and its state. */
public class RouteTrip implements ITrip {
    final double[] lats;
    final double[] lons;
    /** The route option type it was computed for. */
    final int type;
    private final RouteInformation info;
    private final NavigationState state = new NavigationState();
    private final RouteParameters parameters = new RouteParameters();

    RouteTrip(double[] lats, double[] lons, RouteInformation info, int type) {
        this.lats = lats;
        this.lons = lons;
        this.type = type;
        this.info = info;
    }

    public NavigationState getNavigationState() {
        return state;
    }

    public RouteInformation getRouteInfo() {
        return info;
    }

    public boolean isPartialRoute() {
        return false;
    }

    public RouteParameters getRouteParameters() {
        return parameters;
    }
}
