package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/** Keeps the item: the question just closes. */
class DeleteRecentNoListener implements DialogInterface.OnClickListener {

    DeleteRecentNoListener(DetailViewActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
