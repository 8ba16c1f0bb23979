package com.jalnetec.app.atlasbook.navigation.route;

import com.jalnetec.nb.navigation.ITrip;

/** A route the session holds: its trip. */
public class ActiveRoute {
    private final ITrip trip;

    public ActiveRoute(ITrip trip) {
        this.trip = trip;
    }

    public ITrip getTrip() {
        return trip;
    }
}
