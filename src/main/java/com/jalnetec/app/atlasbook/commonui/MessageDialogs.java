package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DisplayUtil;

/** Short messages over the screen in front. */
public final class MessageDialogs {
    private MessageDialogs() {
    }

    /** Shows the message once the current work is done. */
    public static void post(final String message) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                show(message, false);
            }
        });
    }

    public static void show(String message, boolean longer) {
        if (message != null && message.length() > 0) {
            DisplayUtil.showToast(AppCore.getInstance().getCurrentContext(), message);
        }
    }
}
