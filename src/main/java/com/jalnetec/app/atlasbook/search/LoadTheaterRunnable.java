package com.jalnetec.app.atlasbook.search;

/** Asks for the next page of the running search of detail type 2. */
class LoadTheaterRunnable implements Runnable {

    private final DetailViewActivity activity;

    LoadTheaterRunnable(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestNextPage(2);
    }
}
