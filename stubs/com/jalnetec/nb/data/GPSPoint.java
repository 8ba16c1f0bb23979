/*
 * Stands in for the nb SDK's point: a latitude and a longitude (com.jalnetec.nb.data.GPSPoint). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class GPSPoint {
    private final double latitude;
    private final double longitude;

    public GPSPoint(double latitude, double longitude) {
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
