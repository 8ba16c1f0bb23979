package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.GPSPosition;

/** Stands in for the nb SDK's GPS position data: a latitude and a longitude. */
public class GPSPositionData implements GPSPosition {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
