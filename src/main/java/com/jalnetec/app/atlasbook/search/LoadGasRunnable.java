package com.jalnetec.app.atlasbook.search;

/** Asks for the next page of the running search of detail type 1. */
class LoadGasRunnable implements Runnable {

    private final DetailViewActivity activity;

    LoadGasRunnable(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.requestNextPage(1);
    }
}
