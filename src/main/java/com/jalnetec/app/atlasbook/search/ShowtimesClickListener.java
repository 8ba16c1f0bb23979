package com.jalnetec.app.atlasbook.search;

import android.view.View;

/** Showtimes: the theatres near by that show the movie. */
class ShowtimesClickListener implements View.OnClickListener {

    private final DetailViewActivity activity;

    ShowtimesClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startMovieSearch();
    }
}
