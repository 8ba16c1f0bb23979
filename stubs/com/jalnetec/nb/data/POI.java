/*
 * Stands in for the nb SDK's search result: a place, its distance from the search centre, enhanced data and details (com.jalnetec.nb.data.POI). Only the members the app calls.
 */
package com.jalnetec.nb.data;

import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.POIDetailsData;

public class POI {
    private final Place place;
    private final double distance;
    private EnhancedPOIData enhancedData;
    private POIDetailsData details;

    public POI(Place place, double distance) {
        this.place = place;
        this.distance = distance;
    }

    public Place getPlace() {
        return place;
    }

    public double getDistance() {
        return distance;
    }

    public EnhancedPOIData getEnhancedData() {
        return enhancedData;
    }

    public void setEnhancedData(EnhancedPOIData enhancedData) {
        this.enhancedData = enhancedData;
    }

    public POIDetailsData getDetails() {
        return details;
    }

    public void setDetails(POIDetailsData details) {
        this.details = details;
    }

    /** A result without a position cannot be shown on a map or navigated to. */
    public boolean isUnMappable() {
        return place.getLocation() == null;
    }
}
