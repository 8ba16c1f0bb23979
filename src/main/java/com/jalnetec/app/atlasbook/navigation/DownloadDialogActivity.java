/*
 * Dialog-themed step that runs when a destination download or trip plan arrives. onCreate either
 * asks whether to replace a trip that is already navigating or planned, or goes straight to
 * dispatchAction. dispatchAction records the trip in history, clears its computed ITrip and starts
 * the flow named by the intent action: entering a new destination, or planning a route of kind 5
 * or 0. The activity also builds the navigation dialogs (rerouting, deviation, route complete,
 * distance info) through NavDialogManager and re-shows a pending dialog on resume. Its dialog
 * listeners are built with this activity, and the package-visible members are reachable from them.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.state.ExitMode;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogBuilder;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.navigation.ITrip;
import com.vznavigator.DROIDBIONIC.R;

public class DownloadDialogActivity extends BaseNavActivity {
    private static final String LOG_TAG = "DDA";

    /**
     * Instance field, so the ids below are assigned in declaration order at construction: yesNo 0,
     * query 1, newTrip 2, info 3.
     */
    private int idCounter = 0;

    private final int yesNoDialogId = idCounter++;

    private final int queryDialogId = idCounter++;

    private final int newTripDialogId = idCounter++;

    final int infoDialogId = idCounter++;

    /**
     * Value shown by the distance dialog through IncidentFormatter.formatDistance.
     */
    short distance = 3000;

    /**
     * Default only; onCreate replaces it with the intent's action.
     */
    String action = "fill_new_dest";

    boolean dialogPending = false;

    boolean paused = false;

    boolean showingDialog;

    Handler handler = new Handler();

    NavDialogManager dialogManager = new NavDialogManager(this);

    /**
     * onResume treats 0 as nothing pending; yesNoDialogId is also 0, so that dialog cannot be
     * queued this way.
     */
    int pendingDialogId;

    @Override
    public void showConfirmDialog() {
        showDialog(yesNoDialogId);
    }

    void startIntentAndFinish(Intent intent) {
        // The destination is added to recents before the next screen starts and this one finishes.
        ActivityLauncher.addToRecents(this, navTrip.getDestination());
        startActivity(intent);
        DownloadDialogActivity.this.finish();
    }

    /**
     * A GPS check is requested when either end of the trip is the current location; the route kind
     * is carried to RouteRequestCallback.
     */
    private void checkRouteAndStart(final short kind) {
        // location type 5 is the current location
        runWithGpsCheck(
                navTrip.getDestination().getLocation().getType() == 5
                        || navTrip.getOrigin().getLocation().getType() == 5,
                new RouteRequestCallback(DownloadDialogActivity.this, kind));
    }

    final void dispatchAction() {
        // The trip is stored in history before its ITrip is cleared. An action other than the
        // three named ones stops after setting the status.
        AppCore.getInstance(this).getTripHistory().add(navTrip);
        navTrip.setTrip((ITrip) null);
        setTripNavigationStatus();
        if (action.equals("fill_new_dest")) {
            fillNewDestination();
        } else if (action.equals("plan_trip")) {
            planTrip();
        } else if (action.equals("plan_trip_map")) {
            planTripMap();
        }
    }

    private void setTripNavigationStatus() {
        if (action.equals("plan_trip") || action.equals("plan_trip_map")) {
            // Only the two plan actions set status 1; fill_new_dest leaves it unchanged.
            LocWizardDropDownBtn.setNavigationStatus((byte) 1);
        }
    }

    private void fillNewDestination() {
        // Always passes true, so a new destination always goes through the GPS check.
        runWithGpsCheck(true, new NewDestinationCallback(this));
    }

    private void planTrip() {
        // plan_trip uses route kind 5, and plan_trip_map below uses 0.
        checkRouteAndStart((short) 5);
    }

    private void planTripMap() {
        checkRouteAndStart((short) 0);
    }

    final void returnToMainView() {
        ActivityRegistry.returnTo(getClass(), MainViewActivity.class);
    }

    private Dialog createDistanceDialog() {
        AlertDialogBuilder builder = DialogFactory.createAlertBuilder(this, true);
        return builder.setMessage(IncidentFormatter.formatDistance(this, distance))
                .setPositiveButton(getString(R.string.IDS_OK),
                        new DistanceDialogOkListener(this))
                .setCancelable(false).create();
    }

    private Dialog createNewTripDialog() {
        AlertDialogBuilder builder = DialogFactory.createAlertBuilder(this, true);
        builder.setTitle(R.string.IDS_CONFIRM).setIconVisible(true)
                .setMessage(R.string.IDS_START_NEW_TRIP)
                .setPositiveButton(R.string.IDS_YES, new NewTripYesListener(this))
                .setNegativeButton(R.string.IDS_NO, new NewTripNoListener(this))
                .setCancelable(true).setOnCancelListener(new NewTripCancelListener(this));
        return builder.create();
    }

    final void finishStartedNavigation() {
        NavigationMainActivity mainActivity =
            (NavigationMainActivity) ActivityRegistry.find(NavigationMainActivity.class);
        ViewRouteActivity routeActivity =
            (ViewRouteActivity) ActivityRegistry.find(ViewRouteActivity.class);

        // If no navigation screen is registered, request 7015 is sent, as onCreate does for a
        // fresh trip. Otherwise navigation is stopped without exiting. Either way the trip's
        // pending request is cancelled afterwards.
        if (mainActivity == null && routeActivity == null) {
            AppCore.getInstance(this).sendRequest(7015, null, null);
        } else {
            Logger.debug(this, "GPSTracing: TripUtils.stopGPSListening in finishStartedNavigation");
            NavSession.getInstance().stopNavigation(this, ExitMode.NOT_EXIT);
            // the replaced navigation screen closes and hears no more of the new trip
            if (mainActivity != null) {
                mainActivity.exitNavigation();
            }
        }
        NavSession.getInstance().cancelRequest(navTrip.getRequestId());
    }

    @Override
    public void finish() {
        // The dialog manager is flagged before the activity finishes.
        dialogManager.finished = true;
        super.finish();
    }

    @Override
    public void ignoreSetup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.Theme_CustomDialog);

        Intent intent = getIntent();
        action = intent.getAction();

        // Keeps the screen on while the dialogs are up; onDestroy turns it off.
        getWindow().getDecorView().setKeepScreenOn(true);
        showingDialog = false;
        // Example: while navigating and not resuming, the new-trip question is shown. When
        // resuming, dispatchAction runs directly and request 7015 is not sent.
        if ((NavSession.getInstance().isNavigating() || NavSession.getInstance().isTripPlanned())
                && (!navTrip.isResuming())) {
            showDialog(newTripDialogId);
        } else {
            if (!navTrip.isResuming()) {
                AppCore.getInstance(this).sendRequest(7015, null, null);
            }
            dispatchAction();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        if (id == 3927453) {
            dialog = dialogManager.createReroutingDialog();
            dialog.setOnShowListener(new ReroutingShowListener(this));
        } else if (id == 3927451) {
            // The deviate dialog returned for this id skips the dismiss listener; queryDialogId
            // gets the same dialog with the listener attached. The yes/no and new-trip dialogs
            // also return early and get no dismiss listener.
            return dialogManager.createDeviateDialog();
        } else if (id == queryDialogId) {
            dialog = dialogManager.createDeviateDialog();
        } else if (id == 3927452) {
            dialog = dialogManager.createRouteCompleteDialog();
            dialog.setOnShowListener(new RouteCompleteShowListener(this));
        } else if (id == DialogUtil.COMMON_DIALOG_ID) {
            dialog = DialogUtil.createCommonDialog(this);
        } else if (id == yesNoDialogId) {
            AlertDialogBuilder builder = DialogFactory.createConfirmBuilder(this);
            builder.setPositiveButton(R.string.IDS_YES, new DownloadConfirmYesListener(this))
                    .setNegativeButton(R.string.IDS_NO, new DownloadConfirmNoListener(this))
                    .setOnCancelListener(new DownloadConfirmCancelListener(this));
            return builder.create();
        } else if (id == infoDialogId) {
            dialog = createDistanceDialog();
        } else if (id == newTripDialogId) {
            return createNewTripDialog();
        } else {
            return super.onCreateDialog(id);
        }
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogDismissListener(this));
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        getWindow().getDecorView().setKeepScreenOn(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The paused flag is kept in step with the lifecycle: set here and cleared in onResume.
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;

        // show any dialog that is still pending
        if (pendingDialogId != 0 && dialogPending) {
            showDialog(pendingDialogId);
        }

        super.onResume();
    }
}
