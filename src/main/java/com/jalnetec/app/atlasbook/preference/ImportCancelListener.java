/*
 * Cancel on the import dialog: it only dismisses the dialog, and nothing is copied.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

/**
 * Cancel on the import dialog.
 */
class ImportCancelListener implements DialogInterface.OnClickListener {

    ImportCancelListener(InternalFileManager activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
