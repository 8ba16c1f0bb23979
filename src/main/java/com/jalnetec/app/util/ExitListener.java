package com.jalnetec.app.util;

import android.app.Activity;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/**
 * The exit action: ends a running trip (the navigation screen's own exit hook, or else the 7015
 * stop), then closes every open screen of the app, the given one last.
 */
public class ExitListener implements Runnable {

    private final Activity activity;

    public ExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (NavSession.getInstance().isNavigating()) {
            NavigationMainActivity nav = (NavigationMainActivity) ActivityRegistry.find(NavigationMainActivity.class);
            if (nav != null) {
                nav.exitNavigationInternal();
            } else {
                AppCore.getInstance(activity).sendRequest(7015, null, null);
            }
        }
        for (Activity open : ActivityRegistry.getAll()) {
            if (open != activity) {
                open.finish();
            }
        }
        activity.finish();
    }
}
