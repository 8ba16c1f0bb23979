package com.jalnetec.app.atlasbook.map;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.listener.CoreListener;

/** Removes progress dialog 1 once its request ends (complete, error, timeout or cancelled). */
public class ProgressUnblockListener implements CoreListener {
    private final Activity activity;

    public ProgressUnblockListener(Activity activity, Activity owner) {
        this.activity = activity;
    }

    public void onResult(int id, int status, Object[] data) {
        if (status != STATUS_START && status != STATUS_PROGRESS) {
            activity.removeDialog(1);
        }
    }
}
