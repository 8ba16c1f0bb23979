/*
 * Stands in for the nb SDK's details of a result: named contents and opinion scores (com.jalnetec.nb.search.POIDetailsData). Only the members the app calls.
 */
package com.jalnetec.nb.search;

import java.util.Map;
import java.util.Vector;

public class POIDetailsData {
    private final Map<String, String> contents;
    private final Vector<OpinionIndex> opinions;

    public POIDetailsData(Map<String, String> contents, Vector<OpinionIndex> opinions) {
        this.contents = contents;
        this.opinions = opinions;
    }

    public String getContentByKey(String key) {
        return contents.get(key);
    }

    public int getOpinionIndicesCount() {
        return opinions.size();
    }

    public Vector getOpinionIndices() {
        return opinions;
    }

    /** One opinion score: what is rated, and the rating (0 to 5). */
    public static class OpinionIndex {
        public String attribute;
        public float rating;

        public OpinionIndex(String attribute, float rating) {
            this.attribute = attribute;
            this.rating = rating;
        }
    }
}
