/*
 * Stands in for the nb SDK's event venue result (a movie theatre) (com.jalnetec.nb.data.EventPOI). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class EventPOI extends POI {
    public EventPOI(EventPlace place, double distance) {
        super(place, distance);
    }

    public EventPlace getEventPlace() {
        return (EventPlace) getPlace();
    }
}
