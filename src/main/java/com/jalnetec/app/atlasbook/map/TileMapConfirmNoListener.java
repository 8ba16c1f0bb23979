package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

/** Leaving the map that is the home screen: No: the map stays. */
public class TileMapConfirmNoListener implements DialogInterface.OnClickListener {
    private final TileMapFeatureActivity activity;

    public TileMapConfirmNoListener(TileMapFeatureActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
