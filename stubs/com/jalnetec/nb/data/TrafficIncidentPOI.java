/*
 * Stands in for the nb SDK's traffic incident search result (com.jalnetec.nb.data.TrafficIncidentPOI):
 * the incident's place and its distance in metres.
 */
package com.jalnetec.nb.data;

public class TrafficIncidentPOI {
    private final TrafficIncidentPlace place;
    private final double distance;

    public TrafficIncidentPOI(TrafficIncidentPlace place, double distance) {
        this.place = place;
        this.distance = distance;
    }

    public Place getTrafficIncidentPlace() {
        return place;
    }

    public double getDistance() {
        return distance;
    }
}
