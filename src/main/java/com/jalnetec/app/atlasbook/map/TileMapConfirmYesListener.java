package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

import com.jalnetec.app.util.ExitListener;

/** Leaving the map that is the home screen: Yes: the app closes. */
public class TileMapConfirmYesListener implements DialogInterface.OnClickListener {
    private final TileMapFeatureActivity activity;

    public TileMapConfirmYesListener(TileMapFeatureActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        new ExitListener(activity).run();
    }
}
