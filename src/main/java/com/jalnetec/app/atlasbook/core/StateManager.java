package com.jalnetec.app.atlasbook.core;

/**
 * The app-wide state flags that decide what a screen may do when it starts.
 */
public class StateManager {

    private volatile boolean masterClearInProgress;

    public boolean isMasterClearInProgress() {
        return masterClearInProgress;
    }

    public void setMasterClearInProgress(boolean inProgress) {
        masterClearInProgress = inProgress;
    }
}
