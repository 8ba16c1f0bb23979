package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DialogFactory;

/**
 * The one download progress popup, shown over the current screen while a download runs.
 */
public final class DownloadProgressPopup {

    private static ThemedProgressDialog popup;

    private DownloadProgressPopup() {
    }

    /** Shows msg over the current screen; the listener hears when the popup goes away. */
    public static void show(String msg, DialogInterface.OnDismissListener listener) {
        hide();
        Context context = AppCore.getInstance().getCurrentContext();
        popup = DialogFactory.createProgressDialog(context, null);
        popup.setMessage(msg);
        popup.setIndeterminate(true);
        popup.setOnDismissListener(listener);
        popup.show();
    }

    public static void hide() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
