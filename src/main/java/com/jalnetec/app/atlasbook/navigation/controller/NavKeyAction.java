/*
 * Holds one D-pad press: its direction and the showing state it came in.
 * NavController.handleKeyAction reads both fields. The factory ignores the activity it is given.
 */
package com.jalnetec.app.atlasbook.navigation.controller;

import android.app.Activity;

/** A D-pad press (0 left, 1 right) in a showing state. */
public class NavKeyAction {
    public final byte direction;
    public final int showingState;

    private NavKeyAction(byte direction, int showingState) {
        this.direction = direction;
        this.showingState = showingState;
    }

    public static NavKeyAction create(byte direction, int showingState, Activity activity) {
        return new NavKeyAction(direction, showingState);
    }
}
