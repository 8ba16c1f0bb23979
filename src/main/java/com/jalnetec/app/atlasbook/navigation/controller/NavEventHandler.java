package com.jalnetec.app.atlasbook.navigation.controller;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavigationEventListener;
import com.jalnetec.app.atlasbook.core.TripEventListener;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.nb.navigation.ITrip;

/**
 * Hands the running trip's events to the navigation screen: each fix shows the maneuver ahead,
 * each status goes to the screen. On create it starts the planned trip.
 */
public class NavEventHandler implements NavLifecycleComponent, TripEventListener, NavigationEventListener {
    private final NavigationMainActivity activity;
    private final NavController controller;

    public NavEventHandler(NavigationMainActivity activity, NavController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public void onComponentCreate() {
        AppCore.getInstance(activity).getListeners().addTripEventListener(this);
        AppCore.getInstance(activity).getListeners().addNavigationEventListener(this);
        ITrip planned = activity.currentTrip();
        if (planned != null && !activity.getNavModel().isTripStarted()) {
            activity.startTrip(planned);
        }
    }

    public void onComponentDestroy() {
        AppCore.getInstance(activity).getListeners().removeTripEventListener(this);
        AppCore.getInstance(activity).getListeners().removeNavigationEventListener(this);
    }

    public void onComponentRestart() {
    }

    public void onComponentResume() {
    }

    public void onComponentPause() {
    }

    public void onComponentStop() {
    }

    public void onTripUpdated(ITrip trip) {
        controller.showManeuver(trip);
    }

    /** The engine's NAVIGATING (5) puts the screen in its navigating status 6, the one resume reads. */
    public void onNavigationStatus(int status) {
        activity.setNavStatusInternal(status);
        if (status == 5 && activity.getNavModel().getNavStatus() != 6) {
            activity.setNavState(6);
        }
    }
}
