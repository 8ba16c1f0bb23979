package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.gps.GPSPosition;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;

/** Texts and small helpers of the navigation screens. */
public final class IncidentFormatter {
    private IncidentFormatter() {
    }

    public static void trace(String message) {
        Logger.debug("NavTrace", message);
    }

    /** "lat, lon" of the trip's last fix, or an empty text without one. */
    public static String formatLocationInfo(Context context, ITrip trip) {
        GPSPosition fix = trip == null ? null : trip.getNavigationState().getCurrentFix();
        return fix == null ? "" : String.format(java.util.Locale.US, "%.5f, %.5f", fix.getLatitude(), fix.getLongitude());
    }

    /** Stops listening to the GPS for the trip. */
    public static void stopGpsListening(Context context) {
        NavSession.getInstance().stopListening();
    }

    /** One line per maneuver: what to do, and how far it is from the one before. */
    public static ArrayList<String> buildManeuverList(ITrip trip) {
        ArrayList<String> list = new ArrayList<String>();
        RouteInformation info = trip == null ? null : trip.getRouteInfo();
        for (int i = 0; info != null && i < info.getManeuverCount(); i++) {
            list.add(info.getCollapsedManeuver(i).getText() + " "
                    + formatMeters(info.getCollapsedManeuver(i).getDistance()));
        }
        return list;
    }

    /** Drops cached data; level says how much (the plain map holds none). */
    public static void releaseMemory(int level) {
        Logger.debug("NavTrace", "release memory " + level);
    }

    /** The message of GPS error code (3001 timed out; else the GPS is unavailable). */
    public static String getGpsErrorMessage(Context context, int code) {
        return context.getString(code == 3001 ? R.string.IDS_GPS_TIMEOUT : R.string.IDS_NO_GPS);
    }

    /** A detour around the stretch of the trip's route from start, length metres long. */
    public static DetourParameters createIncidentDetour(ITrip trip, double start, double length) {
        DetourAvoid avoid = new DetourAvoid(trip.getRouteInfo().getRouteID());
        avoid.setStart(start);
        avoid.setLength(length);
        DetourParameters params = new DetourParameters();
        params.addDetourAvoid(avoid);
        return params;
    }

    /** A trip with no GPS fix yet only shows its route. */
    public static boolean isStaticTrip(ITrip trip) {
        return trip == null || trip.getNavigationState().getCurrentFix() == null;
    }

    public static String formatDistance(Context context, short meters) {
        return context.getString(R.string.IDS_DISTANCE_TOO_FAR, formatMeters(meters));
    }

    /** Metres under a kilometre, else kilometres with one decimal. */
    public static String formatMeters(double meters) {
        return meters < 1000 ? Math.round(meters) + " m"
                : String.format(java.util.Locale.US, "%.1f km", meters / 1000);
    }

    private static final int[] SEVERITY_ICONS = {R.drawable.severity_low, R.drawable.severity_medium, R.drawable.severity_high};

    /** The icon of a traffic incident's severity (1 minor .. 3 severe). */
    public static int getSeverityIcon(int severity) {
        return SEVERITY_ICONS[Math.max(0, Math.min(2, severity - 1))];
    }

    /** The icon of a route incident's severity, graded as a traffic incident's. */
    public static int getRouteSeverityIcon(int severity) {
        return getSeverityIcon(severity);
    }
}
