package com.jalnetec.app.atlasbook.navigation.controller;

/** A part of the navigation screen that follows its lifecycle. */
public interface NavLifecycleComponent {
    void onComponentCreate();

    void onComponentDestroy();

    void onComponentRestart();

    void onComponentResume();

    void onComponentPause();

    void onComponentStop();
}
