package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.util.DisplayUtil;

import java.io.File;

/**
 * The Open / Delete / Copy choice on a row of InternalFileManager. Open enters a folder; Delete
 * removes the file or folder; Copy copies it to the app's external files folder.
 */
class FileActionListener implements DialogInterface.OnClickListener {

    private final InternalFileManager activity;
    private final String name;

    FileActionListener(InternalFileManager activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        File file = new File(activity.currentDir, name);
        switch (which) {
        case InternalFileManager.MODE_OPEN:
            if (!activity.changeDirectory(file)) {
                DisplayUtil.showToast(activity, name + " is not a folder");
            }
            break;
        case InternalFileManager.MODE_DELETE:
            activity.deleteRecursively(file);
            activity.changeDirectory(activity.currentDir);
            break;
        default:
            File dest = activity.getExternalFilesDir(null);
            activity.copyRecursively(file, dest.getPath());
            DisplayUtil.showToast(activity, "Copied to " + dest.getPath());
            break;
        }
        dialog.dismiss();
    }
}
