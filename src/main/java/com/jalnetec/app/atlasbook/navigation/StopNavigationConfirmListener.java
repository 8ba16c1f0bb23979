package com.jalnetec.app.atlasbook.navigation;

/** Yes on "stop navigation?": back to navigation, which then stops. */
public class StopNavigationConfirmListener implements android.content.DialogInterface.OnClickListener {
    private final TrafficIncidentActivity activity;

    public StopNavigationConfirmListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
        activity.finishAndNavigate();
    }
}
