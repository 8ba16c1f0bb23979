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

    /** A result was picked (from the list, or paged to in the details). */
    public static void trackSelected(String source, com.jalnetec.nb.data.POI poi) {
        Logger.info("analytics", "selected " + poi.getPlace().getName() + " from " + source);
    }

    public static void trackViewed(com.jalnetec.nb.data.POI poi, String source) {
        Logger.info("analytics", "viewed " + poi.getPlace().getName() + " in " + source);
    }

    /** Premium (advertised) results may show their long texts with "read more". */
    public static boolean isAdEligible(com.jalnetec.nb.data.POI poi) {
        return poi.getEnhancedData() != null && poi.getEnhancedData().isPremiumPOI();
    }

    /** A user action (5 = a call). */
    public static void trackAction(byte action) {
        logEvent(action);
    }
}
