/*
 * Stands in for the nb SDK's fuel station: a place with its fuel prices (com.jalnetec.nb.data.FuelPlace). Only the members the app calls.
 */
package com.jalnetec.nb.data;

import java.util.ArrayList;
import java.util.List;

public class FuelPlace extends Place {
    private final List<Fuel> fuels = new ArrayList<Fuel>();

    public int getFuelCount() {
        return fuels.size();
    }

    public Fuel getFuel(int index) {
        return fuels.get(index);
    }

    public void addFuel(Fuel fuel) {
        fuels.add(fuel);
    }
}
