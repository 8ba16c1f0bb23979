package com.jalnetec.nb.navigation;

import com.jalnetec.nb.data.DataPolyLine;

/** Stands in for the nb SDK's maneuver: where it is, what to do there, and the stretch before it. */
public class NavManeuver {
    private final NavPoint point;
    private final String text;
    private final double distance;
    private final DataPolyLine polyLine;

    public NavManeuver(NavPoint point, String text, double distance, DataPolyLine polyLine) {
        this.point = point;
        this.text = text;
        this.distance = distance;
        this.polyLine = polyLine;
    }

    public NavPoint getPoint() {
        return point;
    }

    /** What to do at the maneuver. */
    public String getText() {
        return text;
    }

    /** Metres from the previous maneuver. */
    public double getDistance() {
        return distance;
    }

    public boolean isPolylineComplete() {
        return polyLine != null;
    }

    public DataPolyLine getDataPolyLine() {
        return polyLine;
    }
}
