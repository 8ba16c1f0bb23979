/*
 * Hands back the route id, maneuvers, length and time exactly as the constructor was given them,
 * with nothing computed.
 */
package com.jalnetec.nb.navigation;

import java.util.List;

/** Stands in for the nb SDK's route information: id, maneuvers, length and time. */
public class RouteInformation {
    private final byte[] routeId;
    private final List<NavManeuver> maneuvers;
    private final double length;
    private final double time;

    public RouteInformation(byte[] routeId, List<NavManeuver> maneuvers, double length, double time) {
        this.routeId = routeId;
        this.maneuvers = maneuvers;
        this.length = length;
        this.time = time;
    }

    public byte[] getRouteID() {
        return routeId;
    }

    public int getManeuverCount() {
        return maneuvers.size();
    }

    public NavManeuver getCollapsedManeuver(int i) {
        return maneuvers.get(i);
    }

    /** Metres. */
    public double getLength() {
        return length;
    }

    /** Seconds. */
    public double getTime() {
        return time;
    }
}
