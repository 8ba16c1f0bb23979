package com.jalnetec.app.atlasbook.navigation.model;

/** What the navigation screen shows over the route. */
public enum NavSubState {
    NONE, DETOUR_COMPARE, DETOUR_COMPARE_LIST, SELECT_ROUTE
}
