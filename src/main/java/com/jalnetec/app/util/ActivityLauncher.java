package com.jalnetec.app.util;

import android.app.Activity;
import android.content.Intent;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;

/**
 * Moves between the app's screens.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /** Opens the main menu over the screens below it, closing those above it. */
    public static void goHome(Activity activity) {
        Intent intent = new Intent(activity, MainViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Leaves the screen for the one below it; when no other screen of the app is open, for the
     * main menu.
     */
    public static void goBack(Activity activity) {
        boolean othersOpen = false;
        for (Activity open : ActivityRegistry.getAll()) {
            othersOpen |= open != activity && !open.isFinishing();
        }
        if (!othersOpen) {
            goHome(activity);
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
