package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

/** Preview: the button stays off until the request ends, then asks for the route. */
public class PreviewClickListener implements View.OnClickListener {
    private final PlanTripActivity activity;

    public PreviewClickListener(PlanTripActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.previewButton.setEnabled(false);
        activity.previewTrip("plan_trip");
    }
}
