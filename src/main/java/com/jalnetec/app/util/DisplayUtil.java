package com.jalnetec.app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers that put text in front of the user.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
