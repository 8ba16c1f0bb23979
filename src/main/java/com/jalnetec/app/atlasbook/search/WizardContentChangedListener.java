package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;

/**
 * Another place was chosen in the wizard: the favorite screen refills name and phone when it
 * resumes.
 */
class WizardContentChangedListener implements LocWizardDropDownBtn.OnContentChangedListener {

    private final FavoriteDetailActivity activity;

    WizardContentChangedListener(FavoriteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentChanged() {
        activity.pendingLoad = true;
    }
}
