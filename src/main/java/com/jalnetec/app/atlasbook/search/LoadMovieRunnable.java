package com.jalnetec.app.atlasbook.search;

/** Asks for the next page of the running search of detail type 6. */
class LoadMovieRunnable implements Runnable {

    private final DetailViewActivity activity;

    LoadMovieRunnable(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestNextPage(6);
    }
}
