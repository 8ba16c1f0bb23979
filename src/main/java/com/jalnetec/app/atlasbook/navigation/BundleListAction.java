/*
 * A feature action that holds a feature id and a country list, and when run hands both unchanged
 * to the route screen's bundle list starter.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Opens the bundle list of a feature. */
public class BundleListAction implements FeatureAction {
    private final ViewRouteActivity activity;
    private final String featureId;
    private final String[] countries;

    public BundleListAction(ViewRouteActivity activity, String featureId, String[] countries) {
        this.activity = activity;
        this.featureId = featureId;
        this.countries = countries;
    }

    public void run() {
        activity.startBundleList(featureId, countries);
    }
}
