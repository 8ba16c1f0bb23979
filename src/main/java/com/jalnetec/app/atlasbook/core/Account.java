package com.jalnetec.app.atlasbook.core;

import android.content.Context;

/**
 * The user's account: the device's phone number (MDN) as saved in the settings.
 */
public class Account {

    private final Context context;

    Account(Context context) {
        this.context = context;
    }

    public String getMdn() {
        return RouteHistory.getInstance(context).getMdn();
    }
}
