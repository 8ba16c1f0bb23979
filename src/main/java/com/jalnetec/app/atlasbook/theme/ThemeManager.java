package com.jalnetec.app.atlasbook.theme;

import android.view.Window;
import android.view.WindowManager;

/**
 * The look of the app's windows: a screen of the app keeps the display lit while it is shown,
 * as it is read at a glance while driving.
 */
public class ThemeManager {

    public void apply(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
