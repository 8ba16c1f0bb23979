/*
 * Handles the filesets arriving by passing BlankIdleActivity.startNavFeature a feature action
 * that, when run, runs a ResumeNavigationEntry with the application context.
 */
package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.app.atlasbook.mainmenu.ResumeNavigationEntry;

/** The filesets are in: a navigation that waited for them starts. */
public class FilesetReadyListener implements Runnable {
    private final BlankIdleActivity activity;

    public FilesetReadyListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.startNavFeature(new FeatureAction() {
            public void run() {
                new ResumeNavigationEntry().run(activity.getApplicationContext());
            }
        });
    }
}
