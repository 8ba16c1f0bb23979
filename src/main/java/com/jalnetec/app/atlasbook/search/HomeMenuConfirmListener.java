/*
 * Answers a dialog button on the favorite screen by calling ActivityLauncher.goHome with that
 * activity; the dialog and the button index are not used.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.util.ActivityLauncher;

/**
 * Yes to leaving unsaved changes for the main menu.
 */
class HomeMenuConfirmListener implements DialogInterface.OnClickListener {

    private final FavoriteDetailActivity activity;

    HomeMenuConfirmListener(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityLauncher.goHome(activity);
    }
}
