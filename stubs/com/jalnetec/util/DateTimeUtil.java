/*
 * Stands in for the nb SDK's time helpers: GPS time (seconds since 1980-01-06 UTC) to Java time (com.jalnetec.util.DateTimeUtil). Only the members the app calls.
 */
package com.jalnetec.util;

public final class DateTimeUtil {
    /** 1980-01-06T00:00:00Z in Java time. */
    private static final long GPS_EPOCH_MS = 315964800000L;

    private DateTimeUtil() {
    }

    public static long getJavaTimeFromGPSTime(long gpsSeconds) {
        return GPS_EPOCH_MS + gpsSeconds * 1000L;
    }

    /** Shifted by the UTC offset (seconds): the local clock time as if it were UTC. */
    public static long getJavaTimeFromGPSTime(long gpsSeconds, int utcOffset) {
        return getJavaTimeFromGPSTime(gpsSeconds) + utcOffset * 1000L;
    }

    /** As above, less the device offset (ms), so a device formatter shows the local clock. */
    public static long getJavaTimeFromGPSTime(long gpsSeconds, int utcOffset, int deviceOffsetMs) {
        return getJavaTimeFromGPSTime(gpsSeconds, utcOffset) - deviceOffsetMs;
    }
}
