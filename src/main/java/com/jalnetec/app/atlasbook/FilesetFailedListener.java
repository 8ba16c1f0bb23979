package com.jalnetec.app.atlasbook;

import com.jalnetec.app.util.log.Logger;

/** The fileset download failed; the start screen is gone, so it is only logged. */
public class FilesetFailedListener implements Runnable {
    public FilesetFailedListener(BlankIdleActivity activity) {
    }

    public void run() {
        Logger.warn(this, "fileset download failed");
    }
}
