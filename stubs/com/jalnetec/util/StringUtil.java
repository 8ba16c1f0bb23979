/*
 * Stands in for the nb SDK's string helpers (com.jalnetec.util.StringUtil). Only the members the
 * app calls.
 */
package com.jalnetec.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null or "". */
    public static boolean stringEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
