/*
 * Turns the statuses of one request into the start screen's dialogs and navigation, using the
 * dialog ids and pendingError field that BlankIdleActivity exposes; any status other than the five
 * checked here is ignored.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.atlasbook.feature.Analytics;
import com.jalnetec.app.atlasbook.feature.FeatureAction;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Place;

/**
 * The subscription check (70004): "validating" while it runs; a pass goes on to the main activity
 * and a pending destination through startNavFeature, a refusal or timeout shows the error dialog.
 */
public class SubscriptionCheckListener implements RequestCallback {
    private final BlankIdleActivity activity;

    public SubscriptionCheckListener(BlankIdleActivity activity) {
        this.activity = activity;
    }

    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_START) {
            activity.showDialog(activity.validatingDialogId);
        } else if (status == STATUS_COMPLETE || status == STATUS_RESULT) {
            activity.removeDialog(activity.validatingDialogId);
            // The main activity is named at run time as the package name plus ".DROIDBIONIC", so
            // that class must stay in the app's own package under that name.
            activity.startActivity(new Intent(Intent.ACTION_MAIN).setClassName(activity, activity.getPackageName() + ".DROIDBIONIC"));
            activity.startNavFeature(new FeatureAction() {
                public void run() {
                    NavSession.getInstance().startTrip(activity, null, (Place) Analytics.getPendingDestination(), "fill_new_dest", -1, 0, false);
                    // Cleared after startTrip so a later pass does not reuse the destination; it
                    // is null when the forwarded link held no coordinates.
                    Analytics.setPendingDestination(null);
                }
            });
            activity.finish();
        } else if (status == STATUS_ERROR || status == STATUS_TIMEOUT) {
            // AppCore's 70004 handler puts the refusal String in data[0], which is not an
            // NBException, so that path stores new NBException(70004); a command with no handler
            // sends null data and takes the same fallback.
            activity.pendingError = data != null && data[0] instanceof NBException ? (NBException) data[0] : new NBException(id);
            activity.removeDialog(activity.validatingDialogId);
            activity.showDialog(activity.errorDialogId);
        }
    }
}
