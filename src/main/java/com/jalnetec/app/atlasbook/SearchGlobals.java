package com.jalnetec.app.atlasbook;

import java.util.Hashtable;

/** What the search screens share: fuel names by code, and the detail button bar's icons. */
public final class SearchGlobals {

    /** Localized fuel type names by one-letter code. */
    public static Hashtable fuelTypeNames = new Hashtable();

    /** Icons of the detail screen's button bar, in button order. */
    public static int[] buttonIcons;

    private SearchGlobals() {
    }
}
