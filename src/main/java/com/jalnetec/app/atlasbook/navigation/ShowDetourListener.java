/*
 * A dialog click handler that ignores the chosen index and asks the navigation screen for a detour
 * through requestDetour.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** Asks for a detour around the route ahead. */
public class ShowDetourListener implements DialogInterface.OnClickListener {
    private final NavigationMainActivity activity;

    public ShowDetourListener(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.requestDetour();
    }
}
