package com.jalnetec.app.atlasbook.share;

/**
 * Shows the loading dialog while the permissions are checked.
 */
class PermissionCheckStartRunnable implements Runnable {

    final PlaceMsgShareActivity activity;

    PermissionCheckStartRunnable(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void run() {
        activity.displayDialog(8);
    }
}
