package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

/** Leaving the map that is the home screen: Cancelled: the map stays, the question is asked anew next time. */
public class TileMapConfirmCancelListener implements DialogInterface.OnCancelListener {
    private final TileMapFeatureActivity activity;

    public TileMapConfirmCancelListener(TileMapFeatureActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(1006);
    }
}
