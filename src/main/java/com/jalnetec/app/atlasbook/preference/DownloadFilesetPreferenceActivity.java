package com.jalnetec.app.atlasbook.preference;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;

import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.FilesetManager;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DisplayUtil;

/**
 * A settings list whose choice needs filesets: it downloads them in steps, each under a progress
 * dialog. After a step's download nextStep runs (true: the last step); cancelling the dialog or a
 * failed download calls onDownloadCancelled.
 */
public abstract class DownloadFilesetPreferenceActivity extends ListActivity {

    static final int DOWNLOAD_DIALOG_ID = 1;

    /** The listener of the download that runs; a cancelled download's end is ignored. */
    private FilesetManager.DownloadListener current;

    protected abstract boolean nextStep();

    protected abstract FilesetProperty[] getFilesetProperties();

    protected abstract int getMessageResId();

    protected abstract void onDownloadCancelled();

    /** Downloads this step's filesets under the progress dialog. */
    protected void startDownload() {
        showDialog(DOWNLOAD_DIALOG_ID);
        current = new FilesetManager.DownloadListener() {
            public void onDownloadComplete() {
                if (current == this && nextStep()) {
                    current = null;
                    removeDialog(DOWNLOAD_DIALOG_ID);
                }
            }

            public void onDownloadFailed(String reason) {
                if (current == this) {
                    current = null;
                    removeDialog(DOWNLOAD_DIALOG_ID);
                    DisplayUtil.showToast(DownloadFilesetPreferenceActivity.this, reason);
                    onDownloadCancelled();
                }
            }
        };
        AppCore.getInstance(this).getFilesetManager().download(getFilesetProperties(), current);
    }

    /** Fetches filesets in the background, with no dialog. */
    protected void startDownloadFilesets(FilesetProperty[] filesets) {
        AppCore.getInstance(this).getFilesetManager().download(filesets, null);
    }

    protected void startDownloadFileset(String name) {
        startDownloadFilesets(new FilesetProperty[] {new FilesetProperty(name)});
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != DOWNLOAD_DIALOG_ID) {
            return super.onCreateDialog(id);
        }
        ThemedProgressDialog dialog = DialogFactory.createProgressDialog(this, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                current = null;
                removeDialog(DOWNLOAD_DIALOG_ID);
                onDownloadCancelled();
            }
        });
        dialog.setMessage(getString(getMessageResId()));
        dialog.setIndeterminate(true);
        return dialog;
    }
}
