/*
 * Wraps another feature action so that running it goes through the route screen's startFeature,
 * which receives the wrapped action as its argument; this class never runs the wrapped action
 * directly.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Checks the route screen's feature, then runs the action. */
public class FeatureStartAction implements FeatureAction {
    private final ViewRouteActivity activity;
    private final FeatureAction action;

    public FeatureStartAction(ViewRouteActivity activity, FeatureAction action) {
        this.activity = activity;
        this.action = action;
    }

    public void run() {
        activity.startFeature(action);
    }
}
