package com.jalnetec.app.atlasbook.core;

import android.app.Application;

/**
 * Creates the core when the app's process starts, so it sees every screen from the first one on.
 */
public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppCore.getInstance(this);
    }
}
