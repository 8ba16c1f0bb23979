package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Closes the favorite screen's dialog; Save was already enabled again when it showed.
 */
class ErrorDialogOkListener implements DialogInterface.OnClickListener {

    ErrorDialogOkListener(FavoriteDetailActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
