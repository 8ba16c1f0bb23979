/*
 * Stands in for the traffic incident service of the nb server: in process, no network. Its
 * incidents (severity, road, description, position, delay and the stretch of road they cover) come
 * from a small data file, the system property atlasbook.incidents (default
 * stubs/traffic/incidents.txt): those near a centre, nearest first, for the area list; those near a
 * trip's line and still ahead of its last fix, in the order met, for the route list.
 */
package com.jalnetec.nb.server;

import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.navigation.ITrip;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TrafficServer {
    /** Metres from the centre an area incident may lie. */
    static final double AREA = 50000;
    /** Metres from a trip's line a route incident may lie. */
    static final double NEAR_LINE = 300;

    /**
     * An incident on a trip's line (its distance: metres ahead of the fix), where its stretch starts
     * along the route and how long it is (metres), and its delay (minutes).
     */
    public static class RouteHit {
        public final TrafficIncidentPOI incident;
        public final double start;
        public final double length;
        public final int delay;

        RouteHit(TrafficIncidentPOI incident, double start, double length, int delay) {
            this.incident = incident;
            this.start = start;
            this.length = length;
            this.delay = delay;
        }
    }

    private final List<String[]> rows = new ArrayList<String[]>();

    public TrafficServer() {
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("atlasbook.incidents",
                    "stubs/traffic/incidents.txt")), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && line.trim().length() > 0) {
                    rows.add(line.split("\\|", -1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no incident data", e);
        }
    }

    private static TrafficIncidentPOI incident(String[] row, double distance) {
        TrafficIncidentPlace place = new TrafficIncidentPlace(Integer.parseInt(row[0]), row[1], row[2]);
        place.setName(row[1]);
        place.setLocation(new Location(0, Double.parseDouble(row[3]), Double.parseDouble(row[4]), row[1], null));
        return new TrafficIncidentPOI(place, distance);
    }

    /** The incidents within AREA of lat/lon, nearest first, each with its distance. */
    public List<TrafficIncidentPOI> near(double lat, double lon) {
        List<TrafficIncidentPOI> found = new ArrayList<TrafficIncidentPOI>();
        for (String[] row : rows) {
            double d = RouteServer.distance(lat, lon, Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            if (d <= AREA) {
                found.add(incident(row, d));
            }
        }
        found.sort(Comparator.comparingDouble(TrafficIncidentPOI::getDistance));
        return found;
    }

    /** The incidents within NEAR_LINE of the trip's line and ahead of its last fix, in the order met. */
    public List<RouteHit> along(ITrip trip) {
        RouteTrip t = (RouteTrip) trip;
        double passed = trip.getNavigationState().getCurrentFix() == null ? 0 : onLine(t,
                trip.getNavigationState().getCurrentFix().getLatitude(),
                trip.getNavigationState().getCurrentFix().getLongitude())[1];
        List<RouteHit> found = new ArrayList<RouteHit>();
        for (String[] row : rows) {
            double[] at = onLine(t, Double.parseDouble(row[3]), Double.parseDouble(row[4]));
            if (at[0] <= NEAR_LINE && at[1] >= passed) {
                found.add(new RouteHit(incident(row, at[1] - passed), at[1], Double.parseDouble(row[6]),
                        Integer.parseInt(row[5])));
            }
        }
        found.sort(Comparator.comparingDouble(h -> h.start));
        return found;
    }

    /** Metres from the point to the trip's line, and metres along the line to the nearest spot on it. */
    private static double[] onLine(RouteTrip t, double lat, double lon) {
        double[] best = {Double.MAX_VALUE, 0};
        double before = 0;
        double k = Math.cos(Math.toRadians(lat));
        for (int i = 0; i + 1 < t.lats.length; i++) {
            double dx = (t.lons[i + 1] - t.lons[i]) * k;
            double dy = t.lats[i + 1] - t.lats[i];
            double len = dx * dx + dy * dy;
            double u = len == 0 ? 0 : Math.max(0, Math.min(1,
                    ((lon - t.lons[i]) * k * dx + (lat - t.lats[i]) * dy) / len));
            double leg = RouteServer.distance(t.lats[i], t.lons[i], t.lats[i + 1], t.lons[i + 1]);
            double off = RouteServer.distance(lat, lon, t.lats[i] + u * dy, t.lons[i] + u * dx / k);
            if (off < best[0]) {
                best = new double[] {off, before + u * leg};
            }
            before += leg;
        }
        return best;
    }
}
