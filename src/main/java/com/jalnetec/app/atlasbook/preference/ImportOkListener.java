/*
 * Ok on the import dialog: reads the path typed in the dialog's edit field, copies that file or
 * folder into the manager's current folder, then reloads that folder so the copy shows in the
 * list.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.vznavigator.DROIDBIONIC.R;

import java.io.File;

/**
 * Ok on the import dialog: copies the typed path into the current folder and shows it again.
 */
class ImportOkListener implements DialogInterface.OnClickListener {

    private final InternalFileManager activity;
    private final View textEntryView;

    ImportOkListener(InternalFileManager activity, View textEntryView) {
        this.activity = activity;
        this.textEntryView = textEntryView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimming drops spaces typed around the path before it is used as a file name.
        String path = ((EditText) textEntryView.findViewById(R.id.path_edit)).getText().toString().trim();
        activity.copyRecursively(new File(path), activity.currentDir.getPath());
        // Changing to the same folder rebuilds the list with the copied entry.
        activity.changeDirectory(activity.currentDir);
    }
}
