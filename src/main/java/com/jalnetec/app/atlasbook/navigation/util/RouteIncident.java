package com.jalnetec.app.atlasbook.navigation.util;

/**
 * An incident on the route: its road, severity (1 minor .. 3 severe), distance ahead, and the
 * stretch of the route it covers (start and length in metres), which a detour avoids.
 */
public class RouteIncident {
    private final String name;
    private final int severity;
    private final double distance;
    private final double start;
    private final double length;

    public RouteIncident(String name, int severity, double distance, double start, double length) {
        this.name = name;
        this.severity = severity;
        this.distance = distance;
        this.start = start;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public int getSeverity() {
        return severity;
    }

    public double getDistance() {
        return distance;
    }

    public double getStart() {
        return start;
    }

    public double getLength() {
        return length;
    }
}
