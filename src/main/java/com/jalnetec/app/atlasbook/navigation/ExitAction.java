package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Leaves the route screen of a planned trip for its navigation: the trip starts. */
public class ExitAction implements FeatureAction {
    private final ViewRouteActivity activity;

    public ExitAction(ViewRouteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startTripNavigation();
    }
}
