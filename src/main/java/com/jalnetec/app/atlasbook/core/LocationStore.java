package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Location;

import java.util.ArrayList;
import java.util.List;

/** The stored locations, by id (their position in the store). */
public class LocationStore {

    private final List<Location> locations = new ArrayList<Location>();

    /** The location manager's store: this one. */
    public LocationStore getLocationStore() {
        return this;
    }

    /** The location with that id, or null. */
    public Location getLocation(int id) {
        return id >= 0 && id < locations.size() ? locations.get(id) : null;
    }
}
