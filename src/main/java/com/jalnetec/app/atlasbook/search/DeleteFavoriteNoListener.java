package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/** Keeps the item: the question just closes. */
class DeleteFavoriteNoListener implements DialogInterface.OnClickListener {

    DeleteFavoriteNoListener(DetailViewActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
