package com.jalnetec.app.atlasbook.core;

import java.util.ArrayList;
import java.util.List;

/** The trips asked for since the app started, oldest first. */
public class TripHistory {
    private final List<NavTrip> trips = new ArrayList<NavTrip>();

    public void add(NavTrip trip) {
        trips.add(trip);
    }

    public List<NavTrip> getAll() {
        return new ArrayList<NavTrip>(trips);
    }
}
