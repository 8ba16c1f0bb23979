/*
 * Stands in for the nb search server: in process, no network. It answers the POI, fuel, theatre,
 * movie, location and universal searches and the POI details from a small place data set (the
 * file named by the system property atlasbook.places, default stubs/search/places.txt): the rows
 * of the kinds asked for whose name, category or values contain the text, ordered by distance
 * from the centre, one page at a time.
 */
package com.jalnetec.nb.server;

import com.jalnetec.nb.data.Category;
import com.jalnetec.nb.data.Event;
import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.EventPOI;
import com.jalnetec.nb.data.EventPerformance;
import com.jalnetec.nb.data.EventPlace;
import com.jalnetec.nb.data.FormattedText;
import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Fuel;
import com.jalnetec.nb.data.FuelPOI;
import com.jalnetec.nb.data.FuelPlace;
import com.jalnetec.nb.data.FuelPrice;
import com.jalnetec.nb.data.FuelType;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.PhoneNumber;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.POIDetailsData;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SearchServer {

    /** Results per page. */
    public static final int PAGE_SIZE = 4;

    /** One page of results and how many match in all. */
    public static class Page {
        public final List<Object> results;
        public final int total;

        Page(List<Object> results, int total) {
            this.results = results;
            this.total = total;
        }
    }

    private final List<String[]> rows = new ArrayList<String[]>();

    public SearchServer() {
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("atlasbook.places",
                    "stubs/search/places.txt")), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && line.trim().length() > 0) {
                    rows.add(Arrays.copyOf(line.split("\\|", -1), 12));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("no place data set", e);
        }
    }

    /**
     * The page from offset of the rows of the kinds (poi, fuel, theatre, movie, address, airport)
     * near lat/lon containing text (null: any), nearest first.
     */
    public Page search(final String[] kinds, final double lat, final double lon, String text, int offset) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] row : rows) {
            if (Arrays.asList(kinds).contains(row[0]) && (text == null
                    || String.join("|", row).toLowerCase().contains(text.toLowerCase()))) {
                found.add(row);
            }
        }
        if (!"movie".equals(kinds[0])) {
            found.sort(Comparator.comparingDouble(r -> distance(r, lat, lon)));
        }
        List<Object> page = new ArrayList<Object>();
        for (int i = offset; i < found.size() && i < offset + PAGE_SIZE; i++) {
            page.add(toResult(found.get(i), "movie".equals(kinds[0]) ? 0 : distance(found.get(i), lat, lon)));
        }
        return new Page(page, found.size());
    }

    /** The details of a POI result: its d.* values and s.* opinion scores. */
    public POIDetailsData details(POI poi) {
        Map<String, String> contents = new LinkedHashMap<String, String>();
        Vector<POIDetailsData.OpinionIndex> scores = new Vector<POIDetailsData.OpinionIndex>();
        for (String[] row : rows) {
            if (row[1].equals(poi.getPlace().getName())) {
                for (Map.Entry<String, String> e : values(row).entrySet()) {
                    if (e.getKey().startsWith("d.")) {
                        contents.put(e.getKey().substring(2), e.getValue());
                    } else if (e.getKey().startsWith("s.")) {
                        scores.add(new POIDetailsData.OpinionIndex(e.getKey().substring(2),
                                Float.parseFloat(e.getValue())));
                    }
                }
            }
        }
        return new POIDetailsData(contents, scores);
    }

    /** Great-circle distance in metres. */
    private static double distance(String[] row, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(Double.parseDouble(row[2]));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(row[3]) - lon);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> values(String[] row) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String pair : row[11] == null ? new String[0] : row[11].split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    private Object toResult(String[] row, double distance) {
        Map<String, String> values = values(row);
        if (row[0].equals("movie")) {
            FormattedTextBlock text = new FormattedTextBlock();
            text.add(new FormattedText(false, row[4], 0, 0, 0));
            return new EventContent(row[1], row[2], Integer.parseInt(row[3]), text);
        }
        Location location = new Location(row[0].equals("airport") ? 3 : 1, Double.parseDouble(row[2]),
                Double.parseDouble(row[3]), row[4], row[5], row[6], row[7], values.get("area"), values.get("code"));
        if (row[0].equals("address")) {
            return location;
        }
        Place place = row[0].equals("fuel") ? new FuelPlace() : row[0].equals("theatre") ? new EventPlace() : new Place();
        place.setName(row[1]);
        place.setLocation(location);
        if (row[8].length() > 0) {
            place.addPhoneNumber(new PhoneNumber(0, null, null, row[8]));
        }
        if (row[9].length() > 0) {
            place.addCategory(new Category(row[9], row[10]));
        }
        if (place instanceof FuelPlace) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                ((FuelPlace) place).addFuel(new Fuel(new FuelType(e.getKey(), e.getKey()),
                        new FuelPrice(Double.parseDouble(e.getValue()), "USD")));
            }
            return new FuelPOI((FuelPlace) place, distance);
        }
        if (place instanceof EventPlace) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                Event event = new Event((EventContent) search(new String[] {"movie"}, 0, 0, e.getKey(), 0).results.get(0));
                for (String time : e.getValue().split(",")) {
                    event.addEventPerformance(new EventPerformance(todayAt(time), 0));
                }
                ((EventPlace) place).addEvent(event);
            }
            return new EventPOI((EventPlace) place, distance);
        }
        POI poi = new POI(place, distance);
        if (!values.isEmpty()) {
            poi.setEnhancedData(new EnhancedPOIData(row[0] + ":" + row[1], values, "local"));
        }
        return poi;
    }

    /** GPS time (seconds since 1980-01-06 UTC) of today at HH:MM UTC. */
    private static long todayAt(String time) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3)));
        return (c.getTimeInMillis() - 315964800000L) / 1000;
    }
}
