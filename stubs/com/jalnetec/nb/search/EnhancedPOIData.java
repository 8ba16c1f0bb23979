/*
 * Stands in for the nb SDK's enhanced (provider) data of a result: named values, premium flag, rating (com.jalnetec.nb.search.EnhancedPOIData). Only the members the app calls.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.FormattedTextBlock;

import java.util.Map;

public class EnhancedPOIData {
    private final String id;
    private final Map<String, String> values;
    private final Cookie cookie;

    public EnhancedPOIData(String id, Map<String, String> values, String providerId) {
        this.id = id;
        this.values = values;
        this.cookie = new Cookie(providerId);
    }

    /** The value named key (site-url, hours-of-operation, thumbnail-photo-url, ...), or null. */
    public String getDataValue(String key) {
        return values.get(key);
    }

    public String getID() {
        return id;
    }

    public boolean isPremiumPOI() {
        return "true".equals(values.get("premium"));
    }

    public String getTagline() {
        return values.get("tagline");
    }

    public byte[] getPremiumIcon() {
        return null;
    }

    public boolean hasRating() {
        return getRatingsCount() > 0;
    }

    public float getAverageRating() {
        String rating = values.get("rating");
        return rating == null ? 0 : Float.parseFloat(rating);
    }

    public int getRatingsCount() {
        String count = values.get("rating-count");
        return count == null ? 0 : Integer.parseInt(count);
    }

    public FormattedTextBlock getFormattedContent() {
        return null;
    }

    public Cookie getCookie() {
        return cookie;
    }

    /** Where the data came from. */
    public static class Cookie {
        private final String providerId;

        Cookie(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderID() {
            return providerId;
        }
    }
}
