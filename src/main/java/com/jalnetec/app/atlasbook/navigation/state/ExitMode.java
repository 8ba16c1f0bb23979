package com.jalnetec.app.atlasbook.navigation.state;

/** Whether stopping navigation also leaves the app. */
public enum ExitMode {
    NOT_EXIT, EXIT
}
