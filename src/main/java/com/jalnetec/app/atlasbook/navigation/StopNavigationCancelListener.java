/*
 * A handler for the negative button that only dismisses its own dialog and leaves the incident
 * screen as it was.
 */
package com.jalnetec.app.atlasbook.navigation;

/** No on "stop navigation?": the list stays. */
public class StopNavigationCancelListener implements android.content.DialogInterface.OnClickListener {
    private final TrafficIncidentActivity activity;

    public StopNavigationCancelListener(TrafficIncidentActivity activity) {
        this.activity = activity;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
