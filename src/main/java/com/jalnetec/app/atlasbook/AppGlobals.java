package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;

/** The navigation screen while it is open. */
public final class AppGlobals {
    public static NavigationMainActivity navigationActivity;

    private AppGlobals() {
    }
}
