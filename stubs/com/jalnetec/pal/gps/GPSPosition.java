package com.jalnetec.pal.gps;

/** Stands in for the platform layer's GPS position. */
public interface GPSPosition {
    double getLatitude();

    double getLongitude();

    void setLatitude(double latitude);

    void setLongitude(double longitude);
}
