package com.jalnetec.app.atlasbook.search;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.vznavigator.DROIDBIONIC.R;

/**
 * Follows request 8036 (current position) for the favorite screen: a progress dialog while it
 * waits, then the fix goes on to be reverse geocoded, or the error or timeout dialog shows.
 */
class GpsRequestListener extends LocationDialogHelper implements RequestCallback {

    GpsRequestListener(FavoriteDetailActivity activity) {
        super(activity, R.string.IDS_COULD_NOT_GET_LOCATION, R.string.IDS_GETTING_LOCATION,
                R.string.IDS_LOCATION_TIMED_OUT);
    }

    @Override
    public void onResult(int id, int status, Object[] data) {
        if (activity.isFinishing()) {
            return;
        }
        if (status == STATUS_START) {
            activity.showDialog(3927451);
            return;
        }
        activity.removeDialog(3927451);
        if (status == STATUS_RESULT) {
            activity.applyLocation((Location) data[0]);
        } else if (status == STATUS_TIMEOUT) {
            activity.showDialog(3927452);
        } else if (status == STATUS_ERROR) {
            activity.showDialog(3927453);
        }
    }
}
