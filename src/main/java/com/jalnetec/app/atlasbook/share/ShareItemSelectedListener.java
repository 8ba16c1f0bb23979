/*
 * Writes the selected row position into the share screen; losing the selection stores -1 rather
 * than keeping the old position.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the selected hub row, so onResume can restore it.
 */
class ShareItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final PlaceMsgShareActivity activity;

    ShareItemSelectedListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.lastSelectedPosition = position;
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // -1 means no row, distinct from any valid position.
        activity.lastSelectedPosition = -1;
    }
}
