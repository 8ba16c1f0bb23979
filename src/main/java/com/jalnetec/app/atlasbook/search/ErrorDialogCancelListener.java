package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * A cancelled error dialog of the favorite screen only closes; Save was already enabled again.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {

    ErrorDialogCancelListener(FavoriteDetailActivity activity) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
