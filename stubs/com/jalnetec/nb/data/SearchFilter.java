/*
 * Stands in for the nb SDK's search filter: key and value pairs (com.jalnetec.nb.data.SearchFilter). Only the members the app calls.
 */
package com.jalnetec.nb.data;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter {
    private final List<String[]> pairs = new ArrayList<String[]>();

    public void add(String key, String value) {
        pairs.add(new String[] {key, value});
    }

    public void addAll(SearchFilter other) {
        pairs.addAll(other.pairs);
    }

    /** The value of key, or null. */
    public String get(String key) {
        for (String[] pair : pairs) {
            if (pair[0].equals(key)) {
                return pair[1];
            }
        }
        return null;
    }

    public void remove(String key) {
        for (int i = pairs.size() - 1; i >= 0; i--) {
            if (pairs.get(i)[0].equals(key)) {
                pairs.remove(i);
            }
        }
    }

    public void clearAll() {
        pairs.clear();
    }
}
