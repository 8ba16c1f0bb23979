package com.jalnetec.app.atlasbook.share;

/**
 * Shows the logging-out dialog while the logout runs.
 */
class LogoutStartRunnable implements Runnable {

    final PlaceMsgShareActivity activity;

    LogoutStartRunnable(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void run() {
        activity.displayDialog(6);
    }
}
