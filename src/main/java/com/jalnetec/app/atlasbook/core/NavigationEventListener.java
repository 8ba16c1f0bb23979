package com.jalnetec.app.atlasbook.core;

/** Told the navigation status after each fix (5 navigating, 7 arriving, 8 arrived, 10 off route). */
public interface NavigationEventListener {
    void onNavigationStatus(int status);
}
