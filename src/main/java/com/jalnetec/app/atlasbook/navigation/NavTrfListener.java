package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Traffic navigation granted: confirms the route with the chosen option. */
public class NavTrfListener implements FeatureAction {
    private final NavigationMainActivity activity;

    public NavTrfListener(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.sendRouteConfirmation();
    }
}
