package com.jalnetec.app.atlasbook.navigation.controller;

import android.view.Menu;

/** The controller of a navigation screen: back, keys, menu, and what it shows. */
public interface NavigationHost {
    boolean handleBack();

    void handleKeyAction(NavKeyAction action);

    int getShowingState();

    void buildMenu(Menu menu);
}
