package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/** Yes to saving the changed tray: saves it and leaves. */
class SaveYesListener implements DialogInterface.OnClickListener {

    private final MapTraySetting activity;

    SaveYesListener(MapTraySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveTray(activity.buildTrayString());
        activity.finish();
    }
}
