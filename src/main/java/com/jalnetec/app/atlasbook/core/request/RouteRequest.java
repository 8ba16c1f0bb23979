package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;

/** The parameters of a route command: a position, a trip, a detour or the ends to re-plan. */
public class RouteRequest {
    private double latitude;
    private double longitude;
    private short requestType;
    private ITrip trip;
    private DetourParameters detour;
    private boolean confirmed;

    public RouteRequest() {
    }

    public RouteRequest(double latitude, double longitude, int requestType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.requestType = (short) requestType;
    }

    public RouteRequest(DetourParameters detour) {
        this.detour = detour;
    }

    public RouteRequest(ITrip trip) {
        this.trip = trip;
    }

    /** Re-plans the route between the ends with these indices (second index 0 or 1: one end only). */
    public RouteRequest(int end, int otherEnd, short requestType) {
        this.requestType = requestType;
    }

    public void setRequestType(short requestType) {
        this.requestType = requestType;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ITrip getTrip() {
        return trip;
    }
}
