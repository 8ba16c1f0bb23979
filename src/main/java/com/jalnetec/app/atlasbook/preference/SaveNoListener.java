package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/** No to saving the changed tray: leaves without saving. */
class SaveNoListener implements DialogInterface.OnClickListener {

    private final MapTraySetting activity;

    SaveNoListener(MapTraySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
