package com.jalnetec.app.atlasbook.feature;

/** What to do once a feature was granted, or refused. */
public interface FeatureAction {
    void run();
}
