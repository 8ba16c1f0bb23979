/*
 * Copies each check change into the detail screen's own flag and into its cached result list, so
 * the two stay in step.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.CompoundButton;

/** Remembers, for the shown item, whether Go opens the route settings first. */
class RouteSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final DetailViewActivity activity;

    RouteSettingCheckListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        activity.routeSettingEnabled = checked;
        // With no cached list, only the screen flag changes.
        if (activity.getCachedPois() != null) {
            activity.getCachedPois().setRouteSettingEnabled(activity.cursorIndex, checked);
        }
    }
}
