package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** Navigation is not paid for: the bundles that hold it. */
public class NavFeatureListener implements FeatureAction {
    private final BlankIdleActivity activity;

    public NavFeatureListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.openBundleList();
    }
}
