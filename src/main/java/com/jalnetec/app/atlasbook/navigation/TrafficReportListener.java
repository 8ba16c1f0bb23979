package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.feature.FeatureAction;

/** The traffic detour report granted: offers the detour. */
public class TrafficReportListener implements FeatureAction {
    private final NavigationMainActivity activity;

    public TrafficReportListener(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.showDialog(114);
    }
}
