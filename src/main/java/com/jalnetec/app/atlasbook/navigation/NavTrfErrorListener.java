/*
 * Runs when traffic navigation is refused: it launches the NAVITRF feature again with a
 * NavTrfListener on the same screen as the success action and null as the last argument.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.feature.FeatureManager;

/** Traffic navigation not paid: offers its bundles. */
public class NavTrfErrorListener implements FeatureAction {
    private final NavigationMainActivity activity;

    public NavTrfErrorListener(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        FeatureManager.getInstance().launch("NAVITRF", new NavTrfListener(activity), null);
    }
}
