package com.jalnetec.nb.server;

import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavPoint;
import com.jalnetec.nb.navigation.RouteInformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the route service of the navigation server, in process: a route is the straight
 * line between its ends (a detour bends it through a point beside the line), with a start and an
 * arrive maneuver, its great-circle length and its time at the speed of its route option. Fixes are
 * matched against the line to give the trip status.
 */
public class RouteServer {
    /** Metres per second the route time is computed at, by route option type: fastest (50 km/h),
     *  shortest (30 km/h, on smaller streets) and pedestrian (5 km/h, walking). */
    static final double[] SPEEDS = {50 / 3.6, 30 / 3.6, 5 / 3.6};
    static final double ARRIVED = 50;
    static final double ARRIVING = 300;
    static final double OFF_ROUTE = 200;
    /** Trip statuses, as the navigation engine reports them. */
    public static final int NAVIGATING = 5;
    public static final int ARRIVING_STATUS = 7;
    public static final int ARRIVED_STATUS = 8;
    public static final int CONFIRM_RECALC = 10;

    private int nextId = 1;

    /** The route between two points for a route option type (0 fastest, 1 shortest, 2 pedestrian). */
    public ITrip route(double fromLat, double fromLon, double toLat, double toLon, int type) {
        return build(new double[] {fromLat, toLat}, new double[] {fromLon, toLon}, type);
    }

    /** The route again, from the current fix to the trip's destination, for a route option type. */
    public ITrip recalculate(ITrip trip, double lat, double lon, int type) {
        RouteTrip t = (RouteTrip) trip;
        return route(lat, lon, t.lats[t.lats.length - 1], t.lons[t.lons.length - 1], type);
    }

    /** An alternate route: through a point a fifth of the length beside the middle of the line. */
    public ITrip detour(ITrip trip) {
        RouteTrip t = (RouteTrip) trip;
        int n = t.lats.length - 1;
        double midLat = (t.lats[0] + t.lats[n]) / 2;
        double midLon = (t.lons[0] + t.lons[n]) / 2;
        double dLat = t.lats[n] - t.lats[0];
        double dLon = t.lons[n] - t.lons[0];
        return build(new double[] {t.lats[0], midLat - dLon / 5, t.lats[n]},
                new double[] {t.lons[0], midLon + dLat / 5, t.lons[n]}, t.type);
    }

    /** Matches a fix against the trip, updates its navigation state and answers its status. */
    public int update(ITrip trip, double lat, double lon) {
        RouteTrip t = (RouteTrip) trip;
        int n = t.lats.length - 1;
        double best = Double.MAX_VALUE;
        int segment = 0;
        for (int i = 0; i < n; i++) {
            double d = toSegment(lat, lon, t.lats[i], t.lons[i], t.lats[i + 1], t.lons[i + 1]);
            if (d < best) {
                best = d;
                segment = i;
            }
        }
        double toNext = distance(lat, lon, t.lats[segment + 1], t.lons[segment + 1]);
        double toEnd = distance(lat, lon, t.lats[n], t.lons[n]);
        GPSPositionData fix = new GPSPositionData();
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        boolean onRoute = best <= OFF_ROUTE;
        t.getNavigationState().update(fix, onRoute, segment + 1, toNext);
        if (toEnd <= ARRIVED) {
            return ARRIVED_STATUS;
        } else if (!onRoute) {
            return CONFIRM_RECALC;
        } else if (toEnd <= ARRIVING) {
            return ARRIVING_STATUS;
        }
        return NAVIGATING;
    }

    private ITrip build(double[] lats, double[] lons, int type) {
        List<NavManeuver> maneuvers = new ArrayList<NavManeuver>();
        double length = 0;
        maneuvers.add(new NavManeuver(new NavPoint(lats[0], lons[0]), "Start", 0, null));
        for (int i = 1; i < lats.length; i++) {
            double leg = distance(lats[i - 1], lons[i - 1], lats[i], lons[i]);
            length += leg;
            maneuvers.add(new NavManeuver(new NavPoint(lats[i], lons[i]),
                    i == lats.length - 1 ? "Arrive" : "Turn", leg,
                    new DataPolyLine(new double[] {lats[i]}, new double[] {lons[i]})));
        }
        byte[] id = new byte[] {(byte) nextId++};
        return new RouteTrip(lats, lons, new RouteInformation(id, maneuvers, length, length / SPEEDS[type]), type);
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Metres from a point to a segment, on a local flat projection. */
    private static double toSegment(double lat, double lon, double lat1, double lon1, double lat2, double lon2) {
        double k = Math.cos(Math.toRadians(lat));
        double x = lon * k, x1 = lon1 * k, x2 = lon2 * k;
        double dx = x2 - x1, dy = lat2 - lat1;
        double len = dx * dx + dy * dy;
        double u = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - x1) * dx + (lat - lat1) * dy) / len));
        return distance(lat, lon, lat1 + u * dy, (x1 + u * dx) / k);
    }
}
