/*
 * A request callback for the route screen in which status values drive a wait dialog and a reload
 * of the route, with errors handed to the screen.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.util.DialogFactory;
import com.vznavigator.DROIDBIONIC.R;

/** Re-planning the route (7034): a progress dialog while it runs, then the route shown again. */
public class RouteCallback implements RequestCallback {
    private final ViewRouteActivity activity;

    public RouteCallback(ViewRouteActivity activity) {
        this.activity = activity;
    }

    public Dialog createDialog() {
        Dialog dialog = DialogFactory.createProgressDialog(activity, null);
        dialog.setTitle(R.string.IDS_PLEASE_WAIT);
        return dialog;
    }

    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_START) {
            // The id shown at start is the same one removed on completion.
            activity.showDialog(3927451);
        } else if (status == STATUS_RESULT) {
            // The result data is not read; the route is reloaded through the screen's navigation
            // controller.
            activity.getNavigationController().reloadRoute();
        } else if (status == STATUS_COMPLETE) {
            activity.removeDialog(3927451);
        } else if (status == STATUS_ERROR || status == STATUS_TIMEOUT) {
            // Error and timeout share one handler; any other status is ignored.
            activity.handleError();
        }
    }
}
