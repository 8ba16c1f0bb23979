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

    /** Sends an analytics event (command 50006). */
    public static void logEvent(String name, String detail) {
        com.jalnetec.app.atlasbook.core.AppCore.getInstance().sendRequest(50006, new Object[] {name, detail}, null);
    }

    private static Object pendingDestination;
    private static Object pendingRoute;

    /** The destination a navigation start waits for, if any. */
    public static Object getPendingDestination() {
        return pendingDestination;
    }

    public static void setPendingDestination(Object destination) {
        pendingDestination = destination;
    }

    public static Object getPendingRoute() {
        return pendingRoute;
    }
}
