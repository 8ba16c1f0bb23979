package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Leaves the route screen. */
public class ExitAction implements FeatureAction {
    private final ViewRouteActivity activity;

    public ExitAction(ViewRouteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finishAndNavigate();
    }
}
