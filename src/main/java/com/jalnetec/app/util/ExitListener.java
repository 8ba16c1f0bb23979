package com.jalnetec.app.util;

import android.app.Activity;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;

/**
 * The exit action: closes every open screen of the app, the given one last.
 */
public class ExitListener implements Runnable {

    private final Activity activity;

    public ExitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (Activity open : ActivityRegistry.getAll()) {
            if (open != activity) {
                open.finish();
            }
        }
        activity.finish();
    }
}
