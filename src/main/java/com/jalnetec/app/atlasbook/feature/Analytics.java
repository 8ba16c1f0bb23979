package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.atlasbook.core.AppCore;

/** Sends an analytics event (command 50006). */
public final class Analytics {
    private Analytics() {
    }

    public static void logEvent(String name, String detail) {
        AppCore.getInstance().sendRequest(50006, new Object[] {name, detail}, null);
    }
}
