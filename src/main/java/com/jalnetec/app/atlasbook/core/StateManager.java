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

    private boolean filesetDownloading;
    private final java.util.List<Runnable[]> fileSetWaiters = new java.util.ArrayList<Runnable[]>();

    /** True while the filesets the app needs are downloading. */
    public synchronized boolean isFilesetDownloading() {
        return filesetDownloading;
    }

    /** A fileset download starts; it ends through the returned listener. */
    public synchronized FilesetManager.DownloadListener startFilesetDownload() {
        filesetDownloading = true;
        return new FilesetManager.DownloadListener() {
            public void onDownloadComplete() {
                endFilesetDownload(0);
            }

            public void onDownloadFailed(String reason) {
                endFilesetDownload(1);
            }
        };
    }

    /** Runs ready, or failed, when the fileset download ends (at once when none runs). */
    public synchronized void waitForFilesets(Runnable ready, Runnable failed) {
        if (filesetDownloading) {
            fileSetWaiters.add(new Runnable[] {ready, failed});
        } else {
            ready.run();
        }
    }

    private void endFilesetDownload(int outcome) {
        java.util.List<Runnable[]> waiters;
        synchronized (this) {
            filesetDownloading = false;
            waiters = new java.util.ArrayList<Runnable[]>(fileSetWaiters);
            fileSetWaiters.clear();
        }
        for (Runnable[] w : waiters) {
            w[outcome].run();
        }
    }
}
