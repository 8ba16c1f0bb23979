/*
 * Keeps two listener lists, one for trip updates and one for navigation status; fire delivers one
 * update to both, giving every trip listener the trip first and then every navigation listener the
 * status.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.navigation.ITrip;

import java.util.ArrayList;
import java.util.List;

/** The listeners of the running trip's events. */
public class CoreListeners {
    private final List<TripEventListener> tripListeners = new ArrayList<TripEventListener>();
    private final List<NavigationEventListener> navListeners = new ArrayList<NavigationEventListener>();

    public void addTripEventListener(TripEventListener l) {
        tripListeners.add(l);
    }

    public void removeTripEventListener(TripEventListener l) {
        tripListeners.remove(l);
    }

    public void addNavigationEventListener(NavigationEventListener l) {
        navListeners.add(l);
    }

    public void removeNavigationEventListener(NavigationEventListener l) {
        navListeners.remove(l);
    }

    /**
     * Loops over copies of the lists, so a listener that adds or removes a listener during its
     * callback does not disturb the loop; such changes count from the next fire on.
     */
    void fire(ITrip trip, int status) {
        for (TripEventListener l : new ArrayList<TripEventListener>(tripListeners)) {
            l.onTripUpdated(trip);
        }
        for (NavigationEventListener l : new ArrayList<NavigationEventListener>(navListeners)) {
            l.onNavigationStatus(status);
        }
    }
}
