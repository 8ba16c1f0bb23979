package com.jalnetec.nb.navigation;

/** Stands in for the nb SDK's maneuver point. */
public class NavPoint {
    public double latitude;
    public double longitude;

    public NavPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
