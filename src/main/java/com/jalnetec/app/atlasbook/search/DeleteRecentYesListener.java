/*
 * Handles the positive button of a confirmation dialog: it takes the detail activity's item at
 * cursorIndex, removes it through ActivityLauncher, then finishes the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.nb.data.Place;

/** Deletes the shown recent destination and closes the details. */
class DeleteRecentYesListener implements DialogInterface.OnClickListener {

    private final DetailViewActivity activity;

    DeleteRecentYesListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The current item must be a Place, or this cast throws.
        ActivityLauncher.removeFromRecents(activity, (Place) activity.items.get(activity.cursorIndex));
        // Finishing after the removal closes the screen that was showing the removed item.
        activity.finish();
    }
}
