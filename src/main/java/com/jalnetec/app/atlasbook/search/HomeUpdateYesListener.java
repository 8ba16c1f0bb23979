package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Yes to replacing the home place: saves the chosen place as home and closes the favorite screen.
 */
class HomeUpdateYesListener implements DialogInterface.OnClickListener {

    private final FavoriteDetailActivity activity;

    HomeUpdateYesListener(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveNewFavorite(activity.place, (byte) 1);
        activity.place = null;
        activity.finish();
    }
}
