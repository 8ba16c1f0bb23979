/*
 * Handles Done on the tray setting screen: builds the tray string from the screen, saves it, then
 * finishes the screen.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

/** Done: saves the picked tray and leaves. */
class DoneClickListener implements View.OnClickListener {

    private final MapTraySetting activity;

    DoneClickListener(MapTraySetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Saving comes before finish so the tray is stored before the screen leaves.
        activity.saveTray(activity.buildTrayString());
        activity.finish();
    }
}
