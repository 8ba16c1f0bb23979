package com.jalnetec.app.util;

import com.jalnetec.app.util.log.Logger;

/**
 * Usage events (6 = a favorite saved); the analytics service records each in the log.
 */
public final class AnalyticsUtil {

    private AnalyticsUtil() {
    }

    public static void logEvent(byte event) {
        Logger.info("analytics", "event " + event);
    }
}
