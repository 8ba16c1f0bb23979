package com.jalnetec.app.atlasbook.search;

/** Asks for the next page of the running search of detail type 12. */
class LoadPlaceRunnable implements Runnable {

    private final DetailViewActivity activity;

    LoadPlaceRunnable(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestNextPage(12);
    }
}
