package com.jalnetec.app.atlasbook.navigation;

import java.util.TimerTask;

/** When no fix came in time, raises the GPS alert on the screen's thread. */
public class RetryRecalcTask extends TimerTask {
    private final NavigationMainActivity activity;

    public RetryRecalcTask(NavigationMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new Runnable() {
            public void run() {
                activity.handleGpsAlert();
            }
        });
    }
}
