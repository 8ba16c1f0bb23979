/*
 * Pairs a trip with its origin and destination places, and tells which end is null. When both ends
 * are null, hasOnlyOrigin and hasOnlyDestination are both true.
 */
package com.jalnetec.app.atlasbook.navigation.route;

import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;

/** A planned route and its ends; a missing end is the current position. */
public class RouteGuidance extends ActiveRoute {
    private final Place origin;
    private final Place destination;

    public RouteGuidance(ITrip trip, Place origin, Place destination) {
        super(trip);
        this.origin = origin;
        this.destination = destination;
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public boolean hasOnlyOrigin() {
        return destination == null;
    }

    public boolean hasOnlyDestination() {
        return origin == null;
    }
}
