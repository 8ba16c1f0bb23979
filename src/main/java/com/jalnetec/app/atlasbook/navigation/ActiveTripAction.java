/*
 * A feature action that, when run, asks the route screen it was built with to start navigating
 * that screen's trip.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Goes on navigating the active trip. */
public class ActiveTripAction implements FeatureAction {
    private final ViewRouteActivity activity;

    public ActiveTripAction(ViewRouteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startTripNavigation();
    }
}
