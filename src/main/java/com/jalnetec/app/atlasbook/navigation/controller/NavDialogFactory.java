/*
 * Creates the navigation screens' dialogs. Most are built from two helpers: a message with OK, and
 * a yes/no question. There is also a themed single-choice list of route options and, during the
 * detour compare, a list of the route against the detour. Button actions lead back to the activity
 * or to NavController: exiting, recalculating through sendLocationRequest, taking the detour, or
 * going Back. A flag records whether the GPS alert has been prepared. isGpsAlertEnabled reads it,
 * and a recalculation reply or resetGpsAlert clears it. Several methods cast the activity to
 * NavigationMainActivity or ViewRouteActivity, so they need that kind of activity.
 */
package com.jalnetec.app.atlasbook.navigation.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.navigation.AbsNavActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.ShowDetourListener;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.model.OptionIndexMapper;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.preference.RouteOption;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.widget.ListDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.nb.navigation.ITrip;
import com.vznavigator.DROIDBIONIC.R;

/** Creates and prepares the dialogs of the navigation screens. */
public class NavDialogFactory implements NavLifecycleComponent {
    private final AbsNavActivity activity;
    /**
     * False until prepareGpsAlertDialog runs, and set back to false by onRecalculationReply or
     * resetGpsAlert.
     */
    private boolean gpsAlertShown;

    public NavDialogFactory(AbsNavActivity activity) {
        this.activity = activity;
    }

    public void onComponentCreate() {
    }

    public void onComponentDestroy() {
    }

    public void onComponentRestart() {
    }

    public void onComponentResume() {
    }

    public void onComponentPause() {
    }

    public void onComponentStop() {
    }

    /**
     * OK has no listener, so it only closes the dialog.
     */
    private static Dialog message(Context context, CharSequence text) {
        return DialogFactory.createAlertBuilder(context, true).setMessage(text)
                .setPositiveButton(R.string.IDS_OK, null).create();
    }

    /**
     * Only Yes runs the given listener. No closes the dialog without any action.
     */
    private static Dialog question(Context context, int text, DialogInterface.OnClickListener yes) {
        return DialogFactory.createAlertBuilder(context, true).setMessage(text)
                .setPositiveButton(R.string.IDS_YES, yes).setNegativeButton(R.string.IDS_NO, null).create();
    }

    /** Stop navigation? Yes leaves the app. */
    public Dialog createConfirmDialog(final Activity a) {
        return question(a, R.string.IDS_STOP_NAVIGATION, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Navigation is stopped through the screen's own activity first, and then
                // ExitListener runs with the activity that showed the dialog.
                activity.exitNavigationInternal();
                new ExitListener(a).run();
            }
        });
    }

    public Dialog createGpsTimeoutDialog(Activity a, int code) {
        return message(a, IncidentFormatter.getGpsErrorMessage(a, code));
    }

    /** Off the route: recalculate? */
    public Dialog createConfirmRecalcDialog(Activity a) {
        return question(a, R.string.IDS_CONFIRM_RECALC, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The confirm flag is set before the location request (6, false) is sent. The cast
                // needs the screen to be a NavigationMainActivity.
                NavigationMainActivity nav = (NavigationMainActivity) activity;
                nav.setConfirmRecalc(true);
                nav.sendLocationRequest(6, false);
            }
        });
    }

    public static ListDialog createAudioOptionDialog(Context context) {
        return new ListDialog(context);
    }

    public Dialog createGpsAlertDialog(Context context) {
        return message(context, context.getString(R.string.IDS_GPS_ALERT));
    }

    public Dialog createOptionCompareDialog(Activity a) {
        return createRouteOptionDialog(a);
    }

    /**
     * In the detour compare (showing state 111), the route and the detour with their length and
     * time: the detour taken, or the route kept; otherwise the route options.
     */
    public Dialog createOptionCompareListDialog(final Activity a) {
        final NavController controller = ((NavigationMainActivity) a).getNavigationController();
        // Outside the detour compare, the same dialog id gives the route options list instead.
        if (controller.getShowingState() != 111) {
            return createRouteOptionDialog(a);
        }
        // Row 0 is the current trip and row 1 is the detour, which is read back from the map where
        // showRouteCompare put it.
        String[] routes = {describe(a, R.string.IDS_ROUTE, activity.currentTrip()),
            describe(a, R.string.IDS_DETOUR, controller.getMapView().getTrip())};
        return new AlertDialog.Builder(a).setItems(routes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Removing managed dialog 110 makes it be created anew the next time it is shown,
                // so its lengths are read again.
                a.removeDialog(110);
                // Row 1 takes the detour. Row 0 leaves the compare through handleBack, which
                // brings the current trip back to the map.
                if (which == 1) {
                    controller.takeDetour();
                } else {
                    controller.handleBack();
                }
            }
        }).create();
    }

    private static String describe(Context context, int label, ITrip trip) {
        // The length is formatted by formatMeters, so a 2400-metre route reads "2.4 km". The route
        // time is divided by 60 for the minutes text.
        return context.getString(label) + ": " + IncidentFormatter.formatMeters(trip.getRouteInfo().getLength())
                + ", " + context.getString(R.string.IDS_MINUTES, Math.round(trip.getRouteInfo().getTime() / 60));
    }

    /** Take a detour? */
    public Dialog createDetourDialog(Activity a) {
        return question(a, R.string.IDS_DETOUR, new ShowDetourListener((NavigationMainActivity) a));
    }

    /** The route options, the current one checked; a pick re-plans the route with it. */
    public Dialog createRouteOptionDialog(final Activity a) {
        final ThemedDialog dialog = new ThemedDialog(a);
        dialog.setTitle(R.string.IDS_ROUTE_OPTIONS);
        ListView list = new ListView(a);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_single_choice,
                activity.getRouteChoices()));
        // The stored option key is looked up in the core's route option manager, and its type is
        // turned into a row by OptionIndexMapper, which keeps it at 0 or above.
        list.setItemChecked(OptionIndexMapper.toListIndex(AppCore.getInstance(a).getRouteOptionManager()
                .getOption(activity.getNavModel().getRouteOption()).getType()), true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                // The dialog is dismissed before the pick is applied.
                dialog.dismiss();
                // The clicked row becomes a new RouteOption. The key the manager returns is stored
                // in the nav model, and the screen then reacts. The route screen refreshes its
                // options, and any other screen is cast to NavigationMainActivity and asks for a
                // new route with request 6.
                int key = AppCore.getInstance(a).getRouteOptionManager()
                        .registerRouteOption(new RouteOption(which), false);
                activity.getNavModel().setRouteOption(key);
                if (activity instanceof ViewRouteActivity) {
                    ((ViewRouteActivity) activity).refreshRouteOptions();
                } else {
                    ((NavigationMainActivity) activity).sendLocationRequest(6, false);
                }
            }
        });
        dialog.setList(list);
        return dialog;
    }

    public Dialog createPartialRouteDialog(Activity a) {
        return message(a, a.getString(R.string.IDS_PARTIAL_ROUTE));
    }

    public Dialog createDetourTrafficDialog(Activity a) {
        return createDetourDialog(a);
    }

    public Dialog createCameraSettingDialog(Activity a) {
        return message(a, a.getString(R.string.IDS_CANNOT_UPDATE_CAMERA_SETTING));
    }

    public Dialog createTranslationDialog(Activity a) {
        // The translation dialog starts with an empty message.
        return message(a, "");
    }

    public Dialog createGpsErrorDialog(Activity a, int code) {
        return createGpsTimeoutDialog(a, code);
    }

    public void prepareGpsAlertDialog(ThemedDialog dialog) {
        // Preparing the GPS alert marks it as shown, which turns isGpsAlertEnabled false.
        gpsAlertShown = true;
    }

    public void prepareCameraSettingDialog(Activity a, ThemedDialog dialog) {
    }

    public void onRecalculationReply() {
        gpsAlertShown = false;
    }

    /** When the GPS wait closes, the fix is asked for again. */
    public DialogInterface.OnDismissListener createGpsDismissListener(final Activity a) {
        // The dismiss listener casts the activity, so it needs a NavigationMainActivity.
        return new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                ((NavigationMainActivity) a).setGpsFixRequested();
            }
        };
    }

    /** The GPS alert shows once until a recalculation answers. */
    public boolean isGpsAlertEnabled() {
        // Example: true at first, false once the alert is prepared, and true again after
        // onRecalculationReply or resetGpsAlert.
        return !gpsAlertShown;
    }

    public void resetGpsAlert() {
        gpsAlertShown = false;
    }
}
