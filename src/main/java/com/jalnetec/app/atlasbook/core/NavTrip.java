/*
 * Holds one requested trip: its two ends, request id and resuming flag are fixed when it is built,
 * while the trip itself is attached later through setTrip.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;

/** A trip asked for: its ends (a null origin is the current position), request id and trip. */
public class NavTrip {
    private final Place origin;
    private final Place destination;
    private final int requestId;
    private final boolean resuming;
    /**
     * The only field that can change; it stays null until setTrip is called, so getTrip can return
     * null.
     */
    private ITrip trip;

    public NavTrip(Place origin, Place destination, int requestId, boolean resuming) {
        this.origin = origin;
        this.destination = destination;
        this.requestId = requestId;
        this.resuming = resuming;
    }

    public Place getOrigin() {
        return origin;
    }

    public Place getDestination() {
        return destination;
    }

    public int getRequestId() {
        return requestId;
    }

    public boolean isResuming() {
        return resuming;
    }

    public ITrip getTrip() {
        return trip;
    }

    public void setTrip(ITrip trip) {
        this.trip = trip;
    }
}
