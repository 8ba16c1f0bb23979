/*
 * A confirm handler that stops navigation wherever it runs: through the navigation screen when the
 * registry holds one, otherwise through the navigation session alone.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.navigation.state.ExitMode;

/** Yes on "stop navigation": the running navigation stops and its screen closes. */
public class StopNavigationListener implements DialogInterface.OnClickListener {
    public StopNavigationListener(ConfirmStopNavigationDialogActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        // The navigation screen is looked up in the activity registry at click time.
        NavigationMainActivity nav = (NavigationMainActivity) ActivityRegistry.find(NavigationMainActivity.class);
        if (nav != null) {
            // The internal exit runs before exitNavigation.
            nav.exitNavigationInternal();
            nav.exitNavigation();
        } else {
            // With no navigation screen registered, the session is stopped directly, with a null
            // first argument and ExitMode.NOT_EXIT.
            NavSession.getInstance().stopNavigation(null, ExitMode.NOT_EXIT);
        }
    }
}
