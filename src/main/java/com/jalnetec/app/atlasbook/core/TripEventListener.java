package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.navigation.ITrip;

/** Told when a fix moved the running trip on. */
public interface TripEventListener {
    void onTripUpdated(ITrip trip);
}
