package com.jalnetec.app.atlasbook.feature;

import com.jalnetec.app.util.log.Logger;

/**
 * The usage-tracking state the app reports; 0 starts it afresh.
 */
public final class Analytics {

    private static int state;

    private Analytics() {
    }

    public static void setState(int newState) {
        state = newState;
        Logger.info(Analytics.class, "tracking state " + state);
    }
}
