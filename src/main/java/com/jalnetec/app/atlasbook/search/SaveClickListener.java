package com.jalnetec.app.atlasbook.search;

import android.view.View;

/**
 * Save: disabled until this try ends (a refusal enables it again), then the place is found and
 * saved.
 */
class SaveClickListener implements View.OnClickListener {

    private final FavoriteDetailActivity activity;

    SaveClickListener(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveButton.setEnabled(false);
        activity.refreshLocation();
    }
}
