/*
 * Stands in for the nb SDK's platform position: a latitude and a longitude (com.jalnetec.pal.gps.Position). Only the members the app calls.
 */
package com.jalnetec.pal.gps;

public class Position {
    private final double latitude;
    private final double longitude;

    public Position(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
