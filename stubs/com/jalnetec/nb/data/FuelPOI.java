/*
 * Stands in for the nb SDK's fuel station result (com.jalnetec.nb.data.FuelPOI). Only the members the app calls.
 */
package com.jalnetec.nb.data;

public class FuelPOI extends POI {
    public FuelPOI(FuelPlace place, double distance) {
        super(place, distance);
    }

    public FuelPlace getFuelPlace() {
        return (FuelPlace) getPlace();
    }
}
