package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Yes to replacing the work place: saves the chosen place as work and closes the favorite screen.
 */
class WorkUpdateYesListener implements DialogInterface.OnClickListener {

    private final FavoriteDetailActivity activity;

    WorkUpdateYesListener(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveNewFavorite(activity.place, (byte) 2);
        activity.place = null;
        activity.finish();
    }
}
