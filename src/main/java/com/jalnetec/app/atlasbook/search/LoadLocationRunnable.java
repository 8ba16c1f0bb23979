package com.jalnetec.app.atlasbook.search;

/** Asks for the next page of the running search of detail type 5. */
class LoadLocationRunnable implements Runnable {

    private final DetailViewActivity activity;

    LoadLocationRunnable(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestNextPage(5);
    }
}
