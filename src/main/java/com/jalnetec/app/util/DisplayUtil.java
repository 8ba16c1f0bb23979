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

    public static final String CUSTOM_CATEGORY_PREFIX = "custompoi-";

    /** The fileset of a custom category: "Coffee Shops" is custompoi-coffee_shops. */
    public static String toFilesetName(String category) {
        return CUSTOM_CATEGORY_PREFIX + category.trim().toLowerCase().replaceAll("[^a-z0-9]+", "_");
    }

    public static String format(Context context, int resId, Object[] args) {
        return context.getString(resId, args);
    }

    /** The tokens in stored form, each followed by ';'. */
    public static String joinTokens(String[] tokens) {
        StringBuilder joined = new StringBuilder();
        for (String token : tokens) {
            joined.append(token).append(';');
        }
        return joined.toString();
    }
}
