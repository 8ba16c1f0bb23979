package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DialogFactory;

/** Dialogs shown over the screen in front, whichever it is. */
public final class ThemedDialogs {
    private ThemedDialogs() {
    }

    /** A question over the screen in front; yes runs the listener, no closes it. */
    public static void showConfirm(String message, int yes, int no, DialogInterface.OnClickListener yesListener) {
        Context front = AppCore.getInstance().getCurrentContext();
        DialogFactory.createAlertBuilder(front, true).setMessage(message)
                .setPositiveButton(yes, yesListener).setNegativeButton(no, null).create().show();
    }
}
