/*
 * Re-enables the preview button whenever the start field's content changes, undoing the disable
 * that PreviewClickListener applies.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;

/** Another start was chosen: the trip may be previewed again. */
public class StartLocationChangedListener implements LocWizardDropDownBtn.OnContentChangedListener {
    private final PlanTripActivity activity;

    public StartLocationChangedListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    public void onContentChanged() {
        // A null button is skipped, so a content change before the button is set does nothing.
        if (activity.previewButton != null) {
            activity.previewButton.setEnabled(true);
        }
    }
}
