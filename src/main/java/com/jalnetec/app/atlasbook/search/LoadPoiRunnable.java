package com.jalnetec.app.atlasbook.search;

/** Asks for the next page of the running search of detail type 0. */
class LoadPoiRunnable implements Runnable {

    private final DetailViewActivity activity;

    LoadPoiRunnable(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestNextPage(0);
    }
}
