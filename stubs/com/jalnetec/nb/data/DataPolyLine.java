package com.jalnetec.nb.data;

/** Stands in for the nb SDK's polyline: the points of a maneuver's stretch. */
public class DataPolyLine {
    private final double[] lats;
    private final double[] lons;

    public DataPolyLine(double[] lats, double[] lons) {
        this.lats = lats;
        this.lons = lons;
    }

    public int getNumSegments() {
        return lats.length;
    }

    public double getLat(int i) {
        return lats[i];
    }

    public double getLon(int i) {
        return lons[i];
    }
}
