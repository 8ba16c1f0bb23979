package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

/** The chosen route option re-plans the route from the current position. */
public class ShowRouteListener implements DialogInterface.OnClickListener {
    private final NavigationMainActivity activity;

    public ShowRouteListener(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.navModel.setRouteOption(which);
        activity.setConfirmRecalc(true);
        activity.sendLocationRequest(6, false);
    }
}
