package com.jalnetec.util;

/** Stands in for the SDK's spatial helpers. */
public final class Spatial {
    private Spatial() {
    }

    /** Mercator projection of a point given in degrees, on the unit sphere (radians). */
    public static void mercatorForward(double lat, double lon, double[] x, double[] y) {
        x[0] = Math.toRadians(lon);
        y[0] = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
}
