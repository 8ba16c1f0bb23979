/*
 * Drives the turn-by-turn navigation screen. It sends route, detour, position and tracking
 * requests to AppCore under numeric request codes, with the NavHandler replyHandler as callback,
 * and turns replies into NavController calls through handleNavReply, handleRecalcReply,
 * handleRerouteReply and the apply methods. Which view or dialog a reply produces depends on three
 * shared values: the navModel status set through setNavState, NavController's showing state and
 * subStateHolder's sub-state. Dialogs are created and refreshed by numeric id in onCreateDialog
 * and onPrepareDialog, mostly delegated to NavDialogFactory, the maneuver dialogs and
 * replyHandler. Lifecycle callbacks are passed in a fixed order to the three components built in
 * initNavComponents, and debug menu entries write maneuver polylines and spline packs to external
 * storage as binary files.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.AppGlobals;
import com.jalnetec.app.atlasbook.activities.ActivityRegistry;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.MessageDialogs;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.location.emulation.EmulatedGps;
import com.jalnetec.app.atlasbook.core.request.NavReply;
import com.jalnetec.app.atlasbook.core.request.RouteRequest;
import com.jalnetec.app.atlasbook.feature.Analytics;
import com.jalnetec.app.atlasbook.feature.FeatureManager;
import com.jalnetec.app.atlasbook.navigation.controller.NavController;
import com.jalnetec.app.atlasbook.navigation.controller.NavDialogFactory;
import com.jalnetec.app.atlasbook.navigation.controller.NavEventHandler;
import com.jalnetec.app.atlasbook.navigation.controller.NavKeyAction;
import com.jalnetec.app.atlasbook.navigation.controller.NavLifecycleComponent;
import com.jalnetec.app.atlasbook.navigation.model.NavFixState;
import com.jalnetec.app.atlasbook.navigation.model.NavPlanMode;
import com.jalnetec.app.atlasbook.navigation.model.NavSubState;
import com.jalnetec.app.atlasbook.navigation.model.OptionIndexMapper;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.navigation.util.MapDataInstaller;
import com.jalnetec.app.atlasbook.navigation.util.NavActions;
import com.jalnetec.app.atlasbook.preference.InternalFileManager;
import com.jalnetec.app.atlasbook.preference.RouteOption;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.widget.ListDialog;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.FileBrowser;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.DataPolyLine;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.MapFrameData;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.navigation.NavigationState;
import com.jalnetec.nb.navigation.RouteInformation;
import com.jalnetec.pal.android.device.AudioDeviceManager;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.util.Spatial;
import com.vznavigator.DROIDBIONIC.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Reads and writes navModel, subStateHolder, dialogFactory, gpsErrorCode and finishing from
 * AbsNavActivity throughout. Package-private methods such as handleNavReply, applyDetourCompare,
 * updateRecalcImage and handleGpsException are not called inside this class.
 */
public class NavigationMainActivity extends AbsNavActivity {

    /**
     * Built in initNavComponents and used by nearly every method. Its getShowingState value (1, 8,
     * 11 or 111 here) decides how replies, detours and recalculations are applied.
     */
    NavController navController;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * anything posted to it runs on that thread.
     */
    Handler handler = new Handler();

    /**
     * finish and exitNavigationInternal remove this object from AppCore's trip event and
     * navigation event listener lists.
     */
    private NavEventHandler navEventHandler;

    /**
     * Holds navController, dialogFactory and navEventHandler in that order, and each lifecycle
     * loop walks it front to back, so the controller always receives a step first. It stays null
     * until initNavComponents fills it.
     */
    private NavLifecycleComponent[] lifecycleComponents;

    /**
     * Branches on three cases. Static route mode sets state 1. A normal reply shows the route and
     * sets state 6, or leaves the state alone once it is 12. Anything else falls back to the
     * initial navigation view. Example: with nav status 6, showing state 111 and sub-state
     * DETOUR_COMPARE, the route is shown. With the same status and showing state but another
     * sub-state and no rerouting, the initial view is shown instead.
     */
    void handleNavReply(NavReply reply, boolean isRouteSelected) {
        Logger.info("handleNavigationReply", "Navstatus===" + navModel.getNavStatus());
        Logger.info("handleNavigationReply", "Currentshowing===" + navController.getShowingState());
        // Any pending status is dropped as soon as a reply arrives, whichever branch follows.
        pendingStatus = -1;
        // In static route mode the reply never reaches navController.showRoute. Only the state and
        // the drop-down status are set, to 1.
        if (isStaticRouteMode()) {
            IncidentFormatter.trace("STATIC RESULT");
            setNavState(1);
            LocWizardDropDownBtn.setNavigationStatus((byte) 1);
        } else if (navModel.getNavStatus() != 1 && navModel.getNavStatus() != 2
                && navController.getShowingState() != 8
                && (navController.getShowingState() != 111
                        || subStateHolder.getSubState() == NavSubState.DETOUR_COMPARE
                        || subStateHolder.getSubState() == NavSubState.DETOUR_COMPARE_LIST
                        || navController.isRerouting())) {
            // The location text is posted only when a trip exists; showRoute still runs without
            // one.
            if (currentTrip() != null) {
                MessageDialogs.post(IncidentFormatter.formatLocationInfo(this, currentTrip()));
            }
            navController.showRoute(isRouteSelected, reply);
            // State 12 is the value handleArrived sets, so an arrived trip keeps that state
            // instead of being pushed back to 6.
            if (navModel.getNavStatus() != 12) {
                setNavState(6);
            } else {
                Logger.info("TRIP STATUS", "Skip refreshing status since it's arrived.");
            }
            LocWizardDropDownBtn.setNavigationStatus((byte) 2);
            // A reply shown as a route clears any earlier GPS error flag.
            navModel.setGpsError(false);
        } else {
            // Reached when status is 1 or 2, when showing state is 8, or when showing state is 111
            // without a detour-compare sub-state and without rerouting.
            showInitialNavView();
        }
    }

    /**
     * Switches to the plain navigation view and sets state 5. updateRecalcImage also uses it when
     * a reroute is frozen.
     */
    private void showInitialNavView() {
        Logger.info("handleNavigationReply", "Initial Nav Screen");
        // replyHandler is null after onDestroy, so the view mode is only set while it still
        // exists.
        if (replyHandler != null) {
            replyHandler.setViewMode(2);
        }
        setNavState(5);
        navController.showNavView();

        IncidentFormatter.trace("showNavView");

        LocWizardDropDownBtn.setNavigationStatus((byte) 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initNavComponents must already have filled lifecycleComponents, because the component
        // loop below indexes it.
        super.onCreate(savedInstanceState);
        // On a started or restoring trip, the trip status is requested so the screen can pick up
        // where the trip stands.
        boolean onTrip = navModel.isTripStarted() || navModel.isTripRestoring();
        if (onTrip) {
            requestTripStatus();
        }
        // Map data loads whenever no trip is running. On a trip it loads only if none is
        // installed. Example: trip restoring with data present skips loading; no trip always
        // loads.
        if (!onTrip || !MapDataInstaller.hasMapData(this)) {
            MapDataInstaller.loadMapData(this);
        }
        // Each component gets onComponentCreate after the superclass setup, in array order.
        for (int i = 0; i < lifecycleComponents.length; i++) {
            lifecycleComponents[i].onComponentCreate();
        }

        // Every RouteOptionActivity still registered is reloaded, so open option screens reflect
        // the current state.
        Integer[] routeOptList = ActivityRegistry.getIdsFor(RouteOptionActivity.class);
        if (null != routeOptList && routeOptList.length > 0) {
            for (int i = 0; i < routeOptList.length; i++) {
                RouteOptionActivity it = (RouteOptionActivity) ActivityRegistry
                        .get(routeOptList[i]);
                it.reload();
            }
        }
    }

    /**
     * Requests the trip status from the core.
     */
    private void requestTripStatus() {
        // The request carries no coordinates, only request type 9, and replyHandler receives the
        // answer to request 7003.
        RouteRequest rr = new RouteRequest();
        rr.setRequestType((short) 9);
        AppCore.getInstance(this).sendRequest(7003, new Object[] {
            rr
        }, replyHandler);
    }

    /**
     * Sends the current position as request 7031 with request type 6. It needs a trip with a
     * navigation state and returns silently otherwise.
     */
    private void sendCurrentPosition() {
        if (currentTrip() == null || currentTrip().getNavigationState() == null) {
            return;
        }

        // The navigation state's current fix is preferred. When it is null, the location
        // provider's last location is copied into a new GPSPositionData, and with no last location
        // either, nothing is sent.
        GPSPosition gpsPt = currentTrip().getNavigationState().getCurrentFix();
        if (null == gpsPt) {
            if (AppCore.getInstance().getLocationProvider().getLastLocation() == null) {
                return;
            } else {
                gpsPt = new GPSPositionData();
                gpsPt.setLatitude(AppCore.getInstance().getLocationProvider().getLastLocation().getLatitude());
                gpsPt.setLongitude(AppCore.getInstance().getLocationProvider().getLastLocation().getLongitude());
            }
        }

        RouteRequest rr = new RouteRequest(gpsPt.getLatitude(), gpsPt.getLongitude(), 6);
        AppCore.getInstance(this).sendRequest(7031, new Object[] {
            rr
        }, replyHandler);
    }

    /**
     * Receives every reply to requests sent with it and creates the progress, timer and GPS-wait
     * dialogs. onDestroy sets it to null.
     */
    public NavHandler replyHandler = new NavHandler(this);

    /**
     * Id 3927451 is the dialog onCreateDialog builds with replyHandler.createProgressDialog.
     */
    private void dismissProgressDialog() {
        replyHandler.closeDialog(3927451);
    }

    /**
     * Set by setNavState for states 6 and 12, cleared after arrival and on exit. While true,
     * arrival and exit send the stop request 50003 with the current trip.
     */
    private boolean gpsTrackingStarted = false;

    /**
     * Closes both menus and removes the navigation dialogs, including the confirm dialog 100. Only
     * a true argument touches the running flag; false leaves it unchanged.
     */
    public void resetUi(boolean running) {
        closeOptionsMenu();
        closeContextMenu();
        removeNavDialogs(false);
        if (running) {
            setRunningState(true);
        }
    }

    /**
     * Gives every component onComponentDestroy in array order. exitNavigation calls it right after
     * finish.
     */
    private void destroyLifeCycles() {
        Logger.error("GLThread", "destroyLifeCycleListeners==========");
        for (int i = 0; i < lifecycleComponents.length; i++) {
            lifecycleComponents[i].onComponentDestroy();
        }
    }

    /**
     * Clear up the maneuver cache(ArrayList:maneuverStringList).
     */
    final void clearManeuverCache() {
        // The next getManeuverList call rebuilds the list from the current trip.
        maneuverStringList = null;
    }

    /**
     * Debug menu ids, added by prepareOptionsMenu only when DebugFlags.isDebug() is true and
     * handled in onOptionsItemSelected.
     */
    private static final int MENU_DUMP_MEMORY = 1000000;

    private static final int MENU_GPS_SWITCH = 1000001;

    private static final int MENU_DUMP_FILES = 1000002;

    private static final int MENU_DUMP_ROUTE = 1000003;

    private static final int MENU_DUMP_SPLINE = 1000004;

    private static final int MENU_INTERNAL_FILES = 1000005;

    private static final int MENU_CAMERA_SETTING = 1000006;

    /**
     * Built lazily by getManeuverList and reset by clearManeuverCache.
     */
    private ArrayList maneuverStringList;

    @Override
    public void prepareOptionsMenu(Menu menu) {
        // The menu is cleared and rebuilt on every preparation, so items reflect the lock, fix
        // state and debug flag of the moment.
        menu.clear();
        if (!navModel.isMenuLocked()) {
            navController.buildMenu(menu);
        }
        // The location info item (id 39) appears only in the TIME_OUT_AND_VOICE_CALLING fix state,
        // independent of the menu lock.
        if (navModel.getNavFixState() == NavFixState.TIME_OUT_AND_VOICE_CALLING) {
            menu.add(Menu.NONE, 39, 1, getString(R.string.IDS_LOCATION_INFO))
                    .setIcon(R.drawable.menu_locator);
        }
        if (DebugFlags.isDebug()) {
            menu.add(Menu.NONE, MENU_CAMERA_SETTING, 1, "Camera Setting");
            menu.add(Menu.NONE, MENU_DUMP_MEMORY, 1, "Dump Memory")
                    .setIcon(R.drawable.menu_clear);
            menu.add(Menu.NONE, MENU_GPS_SWITCH, 1, "GPS Switch");
            menu.add(Menu.NONE, MENU_DUMP_FILES, 1, "Dump Files");
            menu.add(Menu.NONE, MENU_DUMP_ROUTE, 1, "Dump Route");
            menu.add(Menu.NONE, MENU_DUMP_SPLINE, 1, "Dump Spline");
            menu.add(Menu.NONE, MENU_INTERNAL_FILES, 1, "Internal File Manager");
        }
        // The feedback item is always added, even when the menu is locked.
        menu.add(Menu.NONE, 43, 1,
                getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(R.drawable.report_error);

        // The basic menu resource is inflated last, so its items follow the ones added above.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.basic_option_menu, menu);

    }

    /**
     * Saves the recalculation image and name from the reply for getPreRecalcImage and
     * getPreRecalcName. It freezes rerouting when a detour screen is open outside comparison.
     */
    final void updateRecalcImage(NavReply reply) {
        preRecalcImg = reply.getRecalcImage();
        preRecalcName = reply.getRecalcName();
        // Example: showing state 111 with sub-state DETOUR_COMPARE_LIST gives false and nothing is
        // frozen. Showing state 111 with any other sub-state gives true, so the freeze flag is set
        // and the initial view is shown.
        boolean isFreezeReroute = (navController.getShowingState() == 111)
                && (!(subStateHolder.getSubState() == NavSubState.DETOUR_COMPARE || subStateHolder.getSubState() == NavSubState.DETOUR_COMPARE_LIST));
        if (isFreezeReroute) {
            navModel.setFreezeReroute(true);
            showInitialNavView();
        }
        Logger.error("beforeUpdateRoute", "mPreRecalcImg=" + preRecalcImg + " mPreRecalcName="
                + preRecalcName);
    }

    /**
     * Debug dump. It converts each collapsed maneuver's polyline to Mercator coordinates and
     * writes one file per maneuver under mapdump on external storage. It needs a trip with a
     * navigation state and route info.
     */
    private void dumpManeuverPolylines(ITrip trip) {
        if (trip == null || trip.getNavigationState() == null) {
            return;
        }

        RouteInformation ri = trip.getRouteInfo();
        if (null == ri) {
            return;
        }
        int maneuverCount = ri.getManeuverCount();
        ArrayList maneuvers = new ArrayList();

        int i;
        for (i = 0; i < maneuverCount; i++) {
            // A null maneuver does not stop the loop. It adds a null entry, which later becomes an
            // empty file.
            NavManeuver currManeuver = ri.getCollapsedManeuver(i);
            float[] polyline = null;
            int numPolyLines = 0;
            if (currManeuver != null) {
                if (currManeuver.isPolylineComplete()) {
                    DataPolyLine dpl = currManeuver.getDataPolyLine();
                    numPolyLines = dpl.getNumSegments();
                    // Two floats per point: the maneuver point plus one per segment. Example: 3
                    // segments give (3 + 1) * 2 = 8 floats.
                    polyline = new float[(numPolyLines + 1) * 2];
                    double[] mercX = new double[1];
                    double[] mercY = new double[1];

                    // The first pair is the maneuver point itself in absolute Mercator units. The
                    // offsets taken from it turn every later pair into a relative value.
                    Spatial.mercatorForward(currManeuver.getPoint().latitude, currManeuver.getPoint().longitude,
                            mercX, mercY);

                    double xOffset = mercX[0];

                    double yOffset = mercY[0];

                    polyline[0] = (float) xOffset;

                    polyline[1] = (float) yOffset;

                    // points after the first are stored relative to the maneuver point
                    for (int j = 0; j < numPolyLines; j++) {

                        Spatial.mercatorForward(dpl.getLat(j), dpl.getLon(j), mercX,mercY);

                        polyline[(j + 1) * 2] = (float) (mercX[0] - xOffset);

                        polyline[(j + 1) * 2 + 1] = (float) (mercY[0] - yOffset);
                    }
                } else {
                    // The first maneuver with an incomplete polyline ends collection, so it and
                    // all later maneuvers are left out of the dump.
                    break;
                }
            }
            maneuvers.add(polyline);
        }
        try {
            String mapdumpPath = Environment.getExternalStorageDirectory().getPath();
            File mapdumpDir = new File(mapdumpPath + "/mapdump/");
            if (!mapdumpDir.exists()) {
                mapdumpDir.mkdir();
            }
            // Files are named by list index, 0.ply, 1.ply and so on. Each is deleted and recreated
            // so no old bytes remain.
            for (i = 0; i < maneuvers.size(); i++) {
                File out = new File(mapdumpPath + "/mapdump/" + i + ".ply");
                if (out.exists()) {
                    out.delete();
                }
                out.createNewFile();
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    float[] ply = (float[]) maneuvers.get(i);
                    // Each float is written as four little-endian bytes. A null entry leaves a
                    // zero-length file.
                    if (ply != null) {
                        for (int j = 0; j < ply.length; j++) {
                            fos.write(floatToBytes(ply[j]));
                        }
                    }
                } finally {
                    fos.close();
                }
            }

        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /** Little-endian bytes of the float's IEEE 754 bits. */
    private static byte[] floatToBytes(float f) {
        byte[] bytes = new byte[4];
        // Example: 1.0f has bits 0x3F800000, giving bytes 0x00, 0x00, 0x80, 0x3F in that order.
        int i = Float.floatToIntBits(f);
        bytes[0] = (byte) (i & 0xFF);
        bytes[1] = (byte) ((i & 0xFF00) >>> 8);
        bytes[2] = (byte) ((i & 0xFF0000) >>> 16);
        // The unsigned shift keeps the sign bit from spreading, so only the top byte remains
        // before the cast.
        bytes[3] = (byte) ((i & 0xFF000000) >>> 24);
        return bytes;
    }

    /**
     * Debug dump of the map frame's spine packs as raw bytes, one spline_N.spl file per pack. It
     * stops silently at the first null in the trip to packs chain.
     */
    private void dumpSplineData(ITrip trip) {
        try {
            if (trip == null) {
                return;
            }
            NavigationState navState = trip.getNavigationState();
            if (navState == null) {
                return;
            }
            MapFrameData mapData = navState.getMapFrameData();
            if (mapData == null) {
                return;
            }
            byte[][] spinePacks = mapData.getSpinePacks();
            if (spinePacks == null) {
                return;
            }
            String mapdumpPath = Environment.getExternalStorageDirectory().getPath();
            File mapdumpDir = new File(mapdumpPath + "/mapdump/");
            if (!mapdumpDir.exists()) {
                mapdumpDir.mkdir();
            }
            // Clean obsolete files
            for (int i = 0; i < 255; i++) {
                // The cleanup covers indices 0 to 254. Stale files with higher indices from an
                // earlier dump are left in place.
                File out = new File(mapdumpPath + "/mapdump/" + "spline_" + i + ".spl");
                if (out.exists()) {
                    out.delete();
                }
            }

            // Dump new files
            for (int i = 0; i < spinePacks.length; i++) {
                File out = new File(mapdumpPath + "/mapdump/" + "spline_" + i + ".spl");
                // FileOutputStream truncates an existing file, so reusing a file left from cleanup
                // still writes only the new pack.
                if (!out.exists()) {
                    out.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    // Any exception, including I/O errors, is logged by the catch below, and the
                    // remaining packs are skipped.
                    fos.write(spinePacks[i]);
                } finally {
                    fos.close();
                }
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    /**
     * Handles a navigation status change.
     */
    public void setNavStatusInternal(int status) {
        // Maps a core status number to local effects. Most cases only log, a few set navStatus or
        // the navModel state, and 8 and 10 trigger arrival and the recalc confirmation. Unknown
        // numbers fall through to a log line.
        switch (status) {
            case 1:
                Logger.info(this, "Navigation status change into CREATED");
                // Statuses 1 and 2 set navStatus to -1, status 4 sets it to -3, and every other
                // status leaves it unchanged.
                navStatus = -1;
                break;
            case 2:
                Logger.info(this, "Navigation status change into INITIAL_ROUTE");
                navStatus = -1;
                break;
            case 3:
                // Status 3 maps to navModel state 7.
                setNavState(7);
                Logger.info(this, "Navigation status change into UPDATING_ROUTE");
                break;
            case 4:
                Logger.info(this, "Navigation status change into NAVIGATING_STARTUP");
                navStatus = -3;
                break;
            case 5:
                Logger.info(this, "Navigation status change into NAVIGATING");
                break;
            case 7:
                Logger.info(this, "Navigation status change into ARRIVING");
                break;
            case 8:
                Logger.info(this, "Navigation status change into ARRIVED");
                // Status 8 runs the full arrival sequence, including state 12 and stopping GPS
                // listening.
                handleArrived();
                break;
            case 9:
                Logger.info(this, "Navigation status change into ERROR");
                break;
            case 10:
                Logger.info(this, "Navigation status change into CONFIRM_RECALC");
                // State 8 is set before the dialog, so onActivityResult and applyRouteUpdate see
                // the confirm-recalc state while dialog 106 is open.
                setNavState(8);
                showRecalcConfirm();
                break;
            case 11:
                Logger.info(this, "Navigation status change into GETTING_DETOUR");
                break;
            case 12:
                Logger.info(this, "Navigation status change into CONFIRM_DETOUR");
                break;
            case 13:
                Logger.info(this, "Navigation status change into RESTART_GPS ");
                break;
            case 14:
                Logger.info(this, "Navigation status change into PAUSED ");
                break;
            case 15:
                Logger.info(this, "Navigation status change into PAUSED_WARM_GPS");
                break;
            case 16:
                Logger.info(this, "Navigation status change into NO_DETOUR");
                break;
            case 17:
                Logger.info(this, "Navigation status change into UNPAVED_PRESENT");
                break;
            default:
                Logger.info(this, "Wrong Case .");
                break;
        }
        // Runs after every case, so the arriving flag is true only for status 7 and cleared by
        // every other status.
        navModel.setArriving(7 == status);

    }

    /**
     * If showing dialog 106 throws, the code behaves as if the user answered yes.
     */
    private void showRecalcConfirm() {
        try {
            showDialog(106);
        } catch (Exception e) {
            Logger.exception(e);
            Logger.error(this,
                    "Error happen when show confirm recalc dialog, handle it as 'YES' pressed.");
            // With route selection enabled the route confirmation is sent. Otherwise confirmRecalc
            // is set and a type 6 location request goes out, so the recalc reply restarts
            // tracking.
            if (navModel.isRouteSelectionEnabled()) {
                sendRouteConfirmation();
            } else {
                confirmRecalc = true;
                sendLocationRequest(6, false);
            }
        }
    }

    /**
     * Records the arrival time, resets the UI to running, stops GPS listening, moves to state 12
     * and notifies the controller. The tracking stop request follows.
     */
    private void handleArrived() {
        arrivedTime = System.currentTimeMillis();
        resetUi(true);

        Logger.info(this, "GPSTracing: TripUtils.stopGPSListening in handleArrivedCase");
        IncidentFormatter.stopGpsListening(this);

        setNavState(12);
        navController.onArrived();
        // setNavState(12) above has just set gpsTrackingStarted, so this branch always runs here.
        // The flag is cleared right after.
        if (gpsTrackingStarted) {
            AppCore.getInstance().sendRequest(50003, new Object[] {"stop", currentTrip()}, null);
            if (AppCore.getInstance().getSettings().getFeatures().isEnabled(15)) {
                AppCore.getInstance().sendRequest(50000, null, null);
            }
        }
        gpsTrackingStarted = false;
    }

    /**
     * Enters detour comparison. The current state is saved as the return state before the
     * sub-state changes, so the screen can go back to it.
     */
    void applyDetourCompare(NavReply reply) {
        dismissProgressDialog();
        subStateHolder.setReturnState(subStateHolder.getCurrentState());
        subStateHolder.setSubState(NavSubState.DETOUR_COMPARE);
        getMenuBar().setSelectedIndex(0);
        navController.showRouteCompare(reply.getRoute());
    }

    /**
     * In showing state 8, the confirm-recalc screen, the new route goes to updateRecalcRoute.
     * Otherwise it is applied with state 4, and only when a trip exists.
     */
    void applyRouteUpdate(NavReply reply) {
        if (navController.getShowingState() != 8) {
            if (currentTrip() != null) {
                setNavState(4);
                navController.updateRoute(reply.getRoute());
            }
        } else {
            navController.updateRecalcRoute(reply.getRoute());
        }

    }

    /**
     * Reroute replies are applied only while the detour screen (showing state 111) is open and are
     * dropped otherwise.
     */
    void applyRerouteReply(NavReply reply) {
        if (navController.getShowingState() == 111) {
            navController.updateDetourRoute(reply.getRoute());
        }
    }

    void applyRouteReply(NavReply reply) {
        navController.applyReply(reply);
    }

    /**
     * When a detour check finds none while showing state 11 is active, the map goes back to
     * showing the current trip.
     */
    void notifyDetourState(boolean hasDetour) {
        if (!hasDetour && getNavigationController().getShowingState() == 11) {
            getNavigationController().getMapController().showTrip(currentTrip());
        }
    }

    /**
     * Both route choice dialogs list the same choices. They differ only in the listener that
     * handles the pick.
     */
    public void showAlternateRoute() {
        showRouteChoiceDialog(getRouteChoices(), new ShowRouteListener(this));
    }

    public void showRouteOptions() {
        showRouteChoiceDialog(getRouteChoices(), new ShowDetourListener(this));
    }

    /**
     * Resets the UI without changing the running flag, then lets the controller leave its view.
     */
    public void stopNavigation() {
        resetUi(false);
        navController.exitView();
    }

    /**
     * Unlike resetUi, only the two option-compare dialogs (109 and 110) are removed.
     */
    public void dismissMenus() {
        closeContextMenu();
        closeOptionsMenu();
        removeDialog(109);
        removeDialog(110);
    }

    /**
     * finish runs first, so GPS listening and listeners are cleaned up before the components are
     * destroyed.
     */
    public void exitNavigation() {
        this.finish();
        destroyLifeCycles();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger.info("MODE", "restart Trip is null " + (currentTrip() == null));
        // Components get onComponentRestart only when a trip with a navigation state exists;
        // otherwise a restart does nothing beyond the superclass.
        if (currentTrip() != null && currentTrip().getNavigationState() != null) {
            for (int i = 0; i < lifecycleComponents.length; i++) {
                lifecycleComponents[i].onComponentRestart();
            }
        }
    }

    /**
     * Returns the cached maneuver text list, building it from the current trip on first use or
     * after clearManeuverCache.
     */
    public ArrayList getManeuverList() {
        if (maneuverStringList == null) {
            maneuverStringList = IncidentFormatter.buildManeuverList(currentTrip());
        }
        return maneuverStringList;
    }

    /**
     * At most one timer exists. scheduleGpsTimeout replaces it and cancelRouteTimer clears it.
     */
    private Timer routeTimer;

    public void cancelRouteTimer() {
        if (routeTimer != null) {
            // cancel stops future runs and purge drops cancelled tasks from the queue. The field
            // is nulled even when no timer existed.
            routeTimer.cancel();
            routeTimer.purge();
        }
        routeTimer = null;
    }

    @Override
    public void onResume() {
        Logger.info(this, "onResume");
        // The superclass resumes before any component, and pause below follows the same order.
        super.onResume();
        for (int i = 0; i < lifecycleComponents.length; i++) {
            lifecycleComponents[i].onComponentResume();
        }
    }

    @Override
    protected void onPause() {
        Logger.info(this, "onPause");
        super.onPause();
        for (int i = 0; i < lifecycleComponents.length; i++) {
            lifecycleComponents[i].onComponentPause();
        }
    }

    /**
     * Replaces any running timer with one that runs a single RetryRecalcTask after 60000 ms, one
     * minute. Calling it again restarts the minute from zero.
     */
    final void scheduleGpsTimeout() {
        if (routeTimer != null) {
            routeTimer.cancel();
            routeTimer.purge();
        }
        routeTimer = new Timer();

        routeTimer.schedule(new RetryRecalcTask(this), 60000L);
    }

    /**
     * Does nothing while a trip is started or restoring. Otherwise it sets state -1, clears the
     * pending status and deactivates the controller.
     */
    final void stopNavigationIfIdle() {
        if (navModel.isTripStarted() || navModel.isTripRestoring()) {
            return;
        }
        setNavState(-1);
        pendingStatus = -1;
        setTripActive(false);
    }

    /**
     * The model's trip is cleared whatever the argument. Only the controller's active flag follows
     * it.
     */
    public void setTripActive(boolean active) {
        navController.setActive(active);
        navModel.setTrip((ITrip) null);
    }

    /**
     * Written only by setNavStatusInternal: -1 after statuses 1 and 2, -3 after status 4.
     */
    int navStatus;

    /**
     * Reset to -1 on replies, in stopNavigationIfIdle and on exit.
     */
    private byte pendingStatus = -1;

    /**
     * Set when startGpsTracking runs and passed with arrivedTime to reportTripTime on exit.
     */
    private long startTime;

    /**
     * Zero until handleArrived records the arrival time. exitNavigationInternal uses the exit time
     * when it is still zero.
     */
    private long arrivedTime;

    /** Set when a recalculation was confirmed; GPS tracking restarts on the next recalc or route selection reply. */
    private boolean confirmRecalc = false;

    /**
     * Filled by updateRecalcImage and by image-less reroute replies, and cleared on exit.
     */
    private String preRecalcImg;

    private String preRecalcName;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Creates each dialog once per id. Later showDialog calls reuse it until removeDialog
        // drops it, and per-show content is set in onPrepareDialog.
        Dialog dialog;
        switch (id) {
            case 100:
                dialog = dialogFactory.createConfirmDialog(this);
                break;
            case 104:
                dialog = dialogFactory.createGpsTimeoutDialog(this, gpsErrorCode);
                break;
            case 106:
                dialog = dialogFactory.createConfirmRecalcDialog(this);
                break;
            case 107:
            // The two volume keys share one audio option dialog. onPrepareDialog sets its mode per
            // id.
            case 115:
                dialog = NavDialogFactory.createAudioOptionDialog(this);
                break;
            case 108:
                dialog = dialogFactory.createGpsAlertDialog(this);
                break;
            case 109:
                dialog = dialogFactory.createOptionCompareDialog(this);
                break;
            case 110:
                dialog = dialogFactory.createOptionCompareListDialog(this);
                break;
            case 111:
                dialog = dialogFactory.createDetourDialog(this);
                break;
            case 112:
                dialog = dialogFactory.createRouteOptionDialog(this);
                break;
            case 113:
                dialog = dialogFactory.createPartialRouteDialog(this);
                break;
            case 114:
                dialog = dialogFactory.createDetourTrafficDialog(this);
                break;
            case 117:
                dialog = dialogFactory.createCameraSettingDialog(this);
                break;
            case 118:
                dialog = dialogFactory.createTranslationDialog(this);
                break;
            case 911:
                dialog = dialogFactory.createGpsErrorDialog(this, gpsErrorCode);
                break;
            case 1011:
                // The three maneuver dialogs (1011, 1012, 1014) come from the controller's
                // maneuver dialog helper.
                dialog = navController.getManeuverDialogs().createManeuverOptionsDialog();
                break;
            case 1012:
                dialog = navController.getManeuverDialogs().createManeuverDialog();
                break;
            case 1014:
                dialog = navController.getManeuverDialogs().createManeuverDetailDialog();
                break;
            case DialogUtil.COMMON_DIALOG_ID:
                dialog = DialogUtil.createCommonDialog(this);
                break;
            case 3927451:
                // The progress, timer and GPS-wait dialogs come from replyHandler.
                // dismissProgressDialog and closeDialog use the same id 3927451.
                dialog = replyHandler.createProgressDialog();
                break;
            case 3927452:
                dialog = replyHandler.createTimerDialog();
                break;
            case 3927453:
                dialog = replyHandler.createGpsWaitDialog();
                break;
            default:
                // Ids not listed here go to the superclass, which may create its own dialog.
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs before every showing, so the maneuver dialogs, the GPS error message and the route
        // option check mark are refreshed each time.
        if (id == 1014) {
            navController.getManeuverDialogs().prepareDetailTitle((ThemedDialog) dialog);
            navController.getManeuverDialogs().prepareDetailContent((ThemedDialog) dialog);
        } else if (id == 1012) {
            navController.getManeuverDialogs().prepareManeuverDialog((ThemedDialog) dialog);
        } else if (id == 1011) {
            navController.getManeuverDialogs().prepareManeuverOptionsDialog((ThemedDialog) dialog);
        } else if (id == 104) {
            ((ThemedDialog) dialog).setMessage(IncidentFormatter
                    .getGpsErrorMessage(this, gpsErrorCode));

        } else if (id == 3927453) {
            ((ThemedDialog) dialog).setMessage(replyHandler.getGpsWaitMessage());
            // The dismiss listener is attached only when handleGpsException has set one. Otherwise
            // the dialog keeps whatever listener it already had.
            if (dismissListener != null) {
                ((ThemedDialog) dialog).setOnDismissListener(dismissListener);
            }
        } else if (id == 108) {
            dialogFactory.prepareGpsAlertDialog((ThemedDialog) dialog);
        } else if (id == 3927452) {
            replyHandler.createTimerDialog();
        } else if (id == 107 || id == 115) {
            // Auto-announce is on only when AudioDeviceManager reports an active device. Volume up
            // (107) uses mode 1 and volume down (115) mode 0.
            ListDialog listDlg = (ListDialog) dialog;

            if (AudioDeviceManager.getInstance(getApplicationContext()).getActiveDevice() == null) {
                listDlg.setAutoAnnounce(false);
            } else {
                listDlg.setAutoAnnounce(true);
            }

            if (id == 107) {
                listDlg.setMode(1);
            } else {
                listDlg.setMode(0);
            }

        } else if (id == 112) {
            ThemedDialog theDlg = (ThemedDialog) dialog;
            // The stored route option is mapped to a list position, and that row is shown as
            // checked.
            int listIndex = OptionIndexMapper.toListIndex(subStateHolder.getSelectedOption());
            theDlg.getListView().setItemChecked(listIndex, true);
        } else if (id == 117) {
            dialogFactory.prepareCameraSettingDialog(this, (ThemedDialog) dialog);
        }

    }

    /**
     * Removing a dialog makes the next showDialog rebuild it. The boolean argument decides whether
     * the confirm dialog 100 survives: resetUi passes false, exitNavigationInternal passes true.
     */
    private void removeNavDialogs(boolean keepCfmDlg) {
        removeDialog(1011);
        removeDialog(1014);
        removeDialog(1012);
        if (!keepCfmDlg) {
            removeDialog(100);
        }
        removeDialog(109);
        removeDialog(110);
        removeDialog(112);
        removeDialog(911);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            // Failures from the controller or the map size request are logged, and the superclass
            // is still notified after the try block.
            navController.onOrientationChanged(newConfig.orientation);
            setMapSize(newConfig.orientation);
        } catch (Exception e) {
            Logger.error(this, "Exception when handling onConfigurationChanged");
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Handles three results. Request 0 with an incident detour or a finish request, request 1 with
     * result 101 for a route refresh, and request 3 for route options before arrival.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                // A missing start defaults to -1.0, so no detour is sent. A missing length
                // defaults to 250.0.
                double detourStart = data.getDoubleExtra("incident_detour_start", -1.0);
                double detourLength = data.getDoubleExtra("incident_detour_length", 250.0);
                // Only a positive start produces an incident detour. It is tagged detour source 3,
                // and its avoids are stored under the same key before the request goes out.
                if (detourStart > 0.0) {
                    DetourParameters params = IncidentFormatter.createIncidentDetour(currentTrip(),
                            detourStart, detourLength);
                    subStateHolder.setDetourSource(3);
                    navModel.setDetourAvoids(3, params.getDetourAvoids());
                    sendDetourRequest(params);
                }
            } else if (resultCode == 1) {
                // Result code 1 from request 0 ends this screen through finishAndNavigate.
                finishAndNavigate();
            }
        } else if (requestCode == 1 && resultCode == 101) {
            // The route is refreshed only when the controller has no update pending.
            if (!navController.hasPendingUpdate()) {
                navController.refreshRoute();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && navModel.getNavStatus() != 12) {
            // Status 8 means the recalc confirmation is open, so its dialog 106 is removed before
            // the new option is applied.
            if (navModel.getNavStatus() == 8) {
                removeDialog(106);
            }
            // With route selection on and status 3 or 8, the option key from the result is
            // registered and Navigator Traffic is activated. Otherwise the current position is
            // resent.
            if (navModel.isRouteSelectionEnabled()
                    && (navModel.getNavStatus() == 3 || navModel.getNavStatus() == 8)) {
                int optionKey = data.getIntExtra("nav_route_option_key", -1);
                RouteOption routeOption = AppCore.getInstance(this).getRouteOptionManager().getOption(optionKey);
                int optionIndex = AppCore.getInstance(this).getRouteOptionManager().registerRouteOption(routeOption, false);
                navModel.setRouteOption(optionIndex);
                showNavTrf();
            } else {
                sendCurrentPosition();
            }
        }
    }

    /**
     * Starts GPS tracking unless the trip has arrived, then shows the navigation view.
     */
    final void startGpsTracking() {
        // The tracking request 7010 is skipped after arrival (state 12), but the navigation view
        // always starts and startTime is reset.
        if (navModel.getNavStatus() != 12) {
            Logger.info(this, "GPSTracing: command START_TRACKING_GPS in showNavigationWithGPSCheck");
            AppCore.getInstance(this).sendRequest(7010, null,
                    replyHandler);
            // Only state 1 advances to 2 here; later states keep their value.
            if (navModel.getNavStatus() == 1) {
                setNavState(2);
            }
        }
        navController.startNavigationView();
        startTime = System.currentTimeMillis();
    }

    /**
     * Sends request 7033 with an empty RouteRequest. The model's route option is written back with
     * the value just read from it.
     */
    public void sendRouteConfirmation() {
        RouteRequest rr = new RouteRequest();
        int rp = navModel.getRouteOption();
        navModel.setRouteOption(rp);
        AppCore.getInstance(this).sendRequest(7033, new Object[] {rr}, replyHandler);
    }

    private void setRunningState(boolean running) {
        navController.setRunning(running);
    }

    public void sendDetourRequest(DetourParameters params) {
        // Wraps the detour parameters in a RouteRequest, sends it as request 7006 and lets
        // replyHandler receive the answer.
        AppCore.getInstance(this).sendRequest(7006, new Object[] {new RouteRequest(params)}, replyHandler);

    }

    /**
     * Stores the state in navModel. States 6 and 12 also mark GPS tracking as started, and with
     * GPS-only tracking they send request 7026.
     */
    public void setNavState(int state) {
        navModel.setNavStatus(state);
        if (6 == state || state == 12) {
            gpsTrackingStarted = true;
            if (navModel.isGpsOnlyTracking()) {
                AppCore.getInstance(this).sendRequest(7026, null, null);
            }
        }
    }

    /**
     * Starts a new trip: model reset, request 7014 without a reply handler, view reset and the
     * trip's detour parameters copied into the model. The trip and its route parameters must not
     * be null.
     */
    public void startTrip(ITrip trip) {
        navModel.setTrip(trip);
        navModel.resetRouteState();
        AppCore.getInstance(this).sendRequest(7014, new Object[] {new RouteRequest(trip)}, null);

        navController.resetRouteView();
        navModel.setNewTrip(true);
        navModel.setDetourParameters(trip.getRouteParameters().getDetourParameters());
        navController.onTripStarted();
    }

    /**
     * Sends request 7016 from the provider's last location with the given type and confirmed flag.
     * Nothing is sent without a trip, a navigation state or a last location.
     */
    public void sendLocationRequest(int requestType, boolean confirmed) {
        if (currentTrip() == null || currentTrip().getNavigationState() == null) {
            return;
        }

        Location location = AppCore.getInstance().getLocationProvider().getLastLocation();
        GPSPositionData positionOutput = new GPSPositionData();

        if (location != null) {
            positionOutput.setLatitude(location.getLatitude());
            positionOutput.setLongitude(location.getLongitude());
            RouteRequest rr = new RouteRequest(positionOutput.getLatitude(), positionOutput
                    .getLongitude(), requestType);
            rr.setConfirmed(confirmed);
            AppCore.getInstance(this).sendRequest(7016, new Object[] {rr}, replyHandler);
        }
    }

    /**
     * Set to true before a recalculation so the next recalc or route selection reply restarts GPS
     * tracking once.
     */
    public void setConfirmRecalc(boolean b) {
        confirmRecalc = b;
    }

    /**
     * Any error state leaves this screen through finishAndNavigate.
     */
    public void handleErrorState() {
        Logger.error(this, "handleErrorState");
        finishAndNavigate();
    }

    /**
     * Restarts tracking once if a recalculation was confirmed, then shows the route choices in the
     * SELECT_ROUTE sub-state.
     */
    public void handleRouteSelectorReply(NavReply reply) {
        if (confirmRecalc) {
            confirmRecalc = false;
            Logger.info(this,
                    "GPSTracing: command START_TRACKING_GPS in handleRouteSelectorReply.isConfirmedRecalculate");
            AppCore.getInstance(this).sendRequest(7010, null,
                    replyHandler);
        }
        subStateHolder.setSubState(NavSubState.SELECT_ROUTE);
        navController.showRouteCompare(reply.getRoute());

    }

    public boolean isRealtimeAlertOn() {
        // The core is expected to fill params[0] during request 7025. If it does not, the method
        // returns the default FALSE.
        Object[] params = new Object[1];
        params[0] = Boolean.FALSE;
        AppCore.getInstance(this).sendRequest(7025, params, null);
        return ((Boolean) params[0]).booleanValue();
    }

    /**
     * Sets the running state, restarts tracking once for a confirmed recalc and closes the
     * progress dialog in showing state 1. It also restarts tracking and sets state 6 when
     * retrying, then informs the dialog factory.
     */
    public void handleRecalcReply(NavReply reply) {
        Logger.info("TRIP STATUS", "Recalc reply....");
        setRunningState(true);
        if (confirmRecalc) {
            confirmRecalc = false;
            Logger.info(this,
                    "GPSTracing: command START_TRACKING_GPS in handleRecalculationReply.isConfirmedRecalculate");
            AppCore.getInstance(this).sendRequest(7010, null,
                    replyHandler);
        }
        // The progress dialog is closed only in showing state 1. Other states leave it to their
        // own flow.
        if (navController.getShowingState() == 1) {
            replyHandler.closeDialog(3927451);
        }
        navController.onRecalculated();
        if (navModel.isRetrying()) {
            Logger.info(this,
                    "GPSTracing: command START_TRACKING_GPS in handleRecalculationReply.isRetrying");
            AppCore.getInstance(this).sendRequest(7010, null,
                    replyHandler);
            setNavState(6);
        }
        dialogFactory.onRecalculationReply();
    }

    @Override
    protected void initNavComponents() {
        // The controller is built first, because the event handler takes it. The array order here
        // fixes the order of every lifecycle loop.
        navController = new NavController(this);
        dialogFactory = new NavDialogFactory(this);
        this.navEventHandler = new NavEventHandler(this, navController);
        lifecycleComponents = new NavLifecycleComponent[] {
                navController, dialogFactory, navEventHandler
        };
    }

    @Override
    public void onLowMemory() {
        // Logs global, external-allocated and external-freed sizes before and after releasing
        // cached memory and requesting garbage collection.
        DisplayUtil.showToast(this, "System turned into low memory!");
        Logger.debug(this, "System turned into low memory");
        Logger.debug(this, "memory usage:(currently)");
        Logger.debug(this, "Globle\t\tNative\t External");
        Logger.debug(this, Debug.getGlobalAllocSize() + "\t\t" + Debug.getGlobalExternalAllocSize()
                + "\t\t" + Debug.getGlobalExternalFreedSize());
        IncidentFormatter.releaseMemory(10);
        System.gc();
        Logger.debug(this, "memory usage:(after clear up)");
        Logger.debug(this, "Globle\t\tNative\t External");
        Logger.debug(this, Debug.getGlobalAllocSize() + "\t\t" + Debug.getGlobalExternalAllocSize()
                + "\t\t" + Debug.getGlobalExternalFreedSize());
        super.onLowMemory();
    }

    /**
     * Set by handleGpsException for the polling error. onPrepareDialog attaches it to the GPS-wait
     * dialog 3927453.
     */
    DialogInterface.OnDismissListener dismissListener;

    @Override
    public void finish() {
        // The finishing flag is set before cleanup so later code can see the activity is closing.
        finishing = true;
        // While a trip is started, GPS listening keeps running after finish. Only without a trip
        // is it stopped here.
        if (!navModel.isTripStarted()) {
            Logger.info(this, "GPSTracing: TripUtils.stopGPSListening in finish");
            IncidentFormatter.stopGpsListening(this);
        }
        AppCore.getInstance(this).getListeners().removeTripEventListener(navEventHandler);
        AppCore.getInstance(this).getListeners().removeNavigationEventListener(navEventHandler);
        // The confirm dialog 100 is removed even though exitNavigationInternal keeps it.
        removeDialog(100);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Logger.info("TRIP STATUS", toString() + "  onDestroy ");
        // From here replyHandler is null, so code that uses it without a check, such as
        // getNavMode, must not run after destruction.
        replyHandler = null;
        finishing = true;
        // The map controller is released before the components receive onComponentDestroy.
        navController.getMapController().release();
        for (int i = 0; i < lifecycleComponents.length; i++) {
            lifecycleComponents[i].onComponentDestroy();
        }
        // Clears the app-wide reference to the navigation activity.
        AppGlobals.navigationActivity = null;
        super.onDestroy();
    }

    @Override
    public void exitNavigationInternal() {
        IncidentFormatter.stopGpsListening(this);
        // Example: a trip exited before arrival has arrivedTime 0, so the exit time becomes the
        // end of the reported trip time.
        if (arrivedTime == 0L) {
            arrivedTime = System.currentTimeMillis();
        }
        navController.reportTripTime(startTime, arrivedTime);
        if (gpsTrackingStarted) {
            AppCore.getInstance().sendRequest(50003, new Object[] {"stop", currentTrip()}, null);
            if (AppCore.getInstance().getSettings().getFeatures().isEnabled(15)) {
                AppCore.getInstance().sendRequest(50000, null, null);
            }
        }
        gpsTrackingStarted = false;
        LocWizardDropDownBtn.setNavigationStatus((byte) 0);
        // The GPS error code goes back to 3000. handleGpsException and handleGpsAlert set 3001 on
        // a timeout.
        gpsErrorCode = 3000;
        pendingStatus = -1;
        setRunningState(false);
        // true keeps the confirm dialog 100 while the other navigation dialogs are removed.
        removeNavDialogs(true);
        cancelRouteTimer();
        preRecalcName = null;
        preRecalcImg = null;
        AppCore.getInstance(this).sendRequest(7015, null, null);
        AppCore.getInstance(this).getListeners().removeTripEventListener(navEventHandler);
        AppCore.getInstance(this).getListeners().removeNavigationEventListener(navEventHandler);
        setTripActive(true);
    }

    @Override
    public int getNavMode() {
        // Reads the mode through replyHandler, so it needs replyHandler to be non-null.
        return replyHandler.navMode;
    }

    @Override
    public void showCompareListDialog() {
        showDialog(110);
    }

    @Override
    protected void onStop() {
        Logger.info(this, "onStop");
        // An exception from one component is logged, and later components miss onComponentStop for
        // this call. super.onStop still runs.
        try {
            for (int i = 0; i < lifecycleComponents.length; i++) {
                lifecycleComponents[i].onComponentStop();
            }
        } catch (Exception e) {
            Logger.error(this, "Error occur when onStop() :" + e.toString());
            Logger.exception(e);
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent keyevent) {
        // Keys are consumed unless a branch below sets false or passes them to the superclass.
        boolean consumed = true;

        // menu and repeated back presses are swallowed here
        if (keycode == KeyEvent.KEYCODE_MENU && !navController.isMenuEnabled()) {
            // With the menu disabled the menu key is swallowed.
            return consumed;
        }
        // A menu long press that was not cancelled is also swallowed.
        if (keycode == KeyEvent.KEYCODE_MENU && keyevent.isLongPress()
                && !keyevent.isCanceled()) {
            return consumed;
        }
        // Held back-key repeats are swallowed, so one press triggers one back action.
        if (keycode == KeyEvent.KEYCODE_BACK && keyevent.getRepeatCount() != 0) {
            return consumed;
        }

        if (keycode == KeyEvent.KEYCODE_BACK) {
            // The controller handles back first. Only when it returns false does the default back
            // handling, such as finishing, run.
            if (!navController.handleBack()) {
                consumed = super.onKeyDown(keycode, keyevent);
            }
        } else if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keycode == KeyEvent.KEYCODE_VOLUME_UP) {
            // With state -1 the volume keys are not consumed, so the system handles them.
            // Otherwise they open the audio option dialog: 107 for up and 115 for down.
            if (navModel.getNavStatus() == -1) {
                consumed = false;
            } else if (keycode == KeyEvent.KEYCODE_VOLUME_UP) {
                showDialog(107);
            } else {
                showDialog(115);
            }
        } else if (IncidentFormatter.isStaticTrip(currentTrip())
                && navModel.getPlanMode() != NavPlanMode.Plan_trip) {
            // On a static trip outside Plan_trip mode, the remaining keys, including the D-pad,
            // are left unconsumed.
            consumed = false;
        } else if (keycode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // D-pad left and right become key actions with direction bytes 0 and 1, built against
            // the current showing state.
            navController.handleKeyAction(NavKeyAction
                    .create((byte) 0, navController.getShowingState(), this));
        } else if (keycode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            navController.handleKeyAction(NavKeyAction.create((byte) 1,
                    navController.getShowingState(), this));
        } else {
            // Keys not handled above go to the superclass, and its result is returned.
            consumed = super.onKeyDown(keycode, keyevent);
        }
        return consumed;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Dispatches menu ids from prepareOptionsMenu, the controller's menu and the basic menu
        // resource. Every item, handled or not, also goes to the superclass, whose result is
        // returned.
        switch (item.getItemId()) {
            case 1:
                showRouteOptions();
                break;
            case 7:
                showDetourTrafficReport();
                break;
            case 8:
                showCompareListDialog();
                break;
            case 10:
                NavActions.openManeuverList(this, 0, currentTrip());
                break;
            case 14:
                NavActions.openTrafficMap(this);
                break;
            case 19:
                sendLocationRequest(6, false);
                break;
            case 26:
            case 27:
            case 28:
            case 31:
                // The view menu ids 26, 27, 28 and 31 are all passed to the controller with the id
                // itself.
                navController.onViewMenu(item.getItemId());
                break;
            case 29:
                showDialog(112);
                break;
            case 30:
                navController.showRouteListView();
                break;
            case 33:
                showTripInfo();
                break;
            case 39:
                if (currentTrip() != null) {
                    // Plan_trip mode shows the last provider location. A GPS timeout formats a
                    // null location. Otherwise the trip's location info is shown.
                    MessageDialogs.show(navModel.getPlanMode() == NavPlanMode.Plan_trip
                            ? DisplayUtil.formatLocation(AppCore.getInstance().getLocationProvider().getLastLocation())
                            : navModel.hasGpsTimeout() ? DisplayUtil.formatLocation((Location) null)
                            : IncidentFormatter.formatLocationInfo(this, currentTrip()), false);
                }
                break;
            case 43:
                giveFeedback();
                break;
            case 44:
                NavActions.openRouteOptions(this, navModel.getRouteOption(), true,
                        navModel.isRouteSelectionEnabled());
                break;
            case 45:
                NavActions.openPreferences(this);
                break;
            case 46:
                if (navController.getMapView() != null) {
                    // Each selection flips the bubble's auto-position flag. Nothing happens when
                    // there is no map view.
                    if (navController.getMapView().isBubbleAutoPosition()) {
                        navController.getMapView().setBubbleAutoPosition(false);
                    } else {
                        navController.getMapView().setBubbleAutoPosition(true);
                    }
                }
                break;
            case MENU_DUMP_MEMORY:
                IncidentFormatter.releaseMemory(111);
                break;
            case MENU_GPS_SWITCH:
                // Switches the emulated GPS source, shows its name and restarts the GPS manager so
                // the new source takes effect.
                EmulatedGps.toggle();
                DisplayUtil.showToast(this,
                        "Active Emulated GPS: " + EmulatedGps.getActiveName());
                AppCore.getInstance().getGpsManager().restart();
                break;
            case MENU_DUMP_FILES:
                FileBrowser.dumpFiles(this, getFilesDir().getAbsolutePath());
                break;
            case MENU_DUMP_ROUTE:
                dumpManeuverPolylines(currentTrip());
                break;
            case MENU_DUMP_SPLINE:
                dumpSplineData(currentTrip());
                break;
            case MENU_INTERNAL_FILES:
                startActivity(new Intent(this, InternalFileManager.class));
                break;
            case MENU_CAMERA_SETTING:
                // The camera setting dialog opens only when the map controller has a camera.
                // Otherwise a toast explains that it cannot be updated.
                if (getNavigationController().getMapController().getCamera() != null) {
                    showDialog(117);
                } else {
                    DisplayUtil.showToast(this, R.string.IDS_CANNOT_UPDATE_CAMERA_SETTING);
                }
                break;
            case R.id.menu_home:
                goHome();
                break;
            case R.id.menu_exit:
                DialogUtil.confirmExit(this, new ExitListener(this));
                break;
            default:
                // An unknown id is logged but still reaches the superclass below.
                Logger.error(this, "Wrong Case .");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Landscape sends 800 and 384, and any other orientation, including undefined, sends 480 and
     * 707, as request 7022 without a reply handler.
     */
    public void setMapSize(int orientation) {
        Integer[] mapSize = new Integer[2];
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mapSize[0] = 800;
            mapSize[1] = 384;
        } else {
            mapSize[0] = 480;
            mapSize[1] = 707;
        }
        AppCore.getInstance(NavigationMainActivity.this).sendRequest(7022, mapSize, null);
    }

    public NavDialogFactory getDialogController() {
        return dialogFactory;
    }

    public NavEventHandler getEventHandler() {
        return this.navEventHandler;
    }

    final void requestDetour() {
        // Builds a detour that avoids the whole current route, using -1.0 start and length with
        // historical and real-time traffic, and sends it with detour source 0. A current trip with
        // route info is required.
        ITrip trip = currentTrip();
        byte[] routeId = trip.getRouteInfo().getRouteID();
        DetourAvoid da = new DetourAvoid(routeId);
        da.setStart(-1.0);
        da.setLength(-1.0);
        da.setWantHistoricalTraffic(true);
        da.setWantRealTimeTraffic(true);
        DetourParameters params = new DetourParameters();
        params.addDetourAvoid(da);

        // Source 0 marks this general detour, while incident detours from onActivityResult use
        // source 3.
        subStateHolder.setDetourSource(0);
        navController.resetRouteView();
        sendDetourRequest(params);

    }

    public void setGpsFixRequested() {
        // Removing the GPS timeout dialog 104 lets it rebuild with a fresh message next time, and
        // the fix state moves to REQUESTING_CURRENT_FIX.
        removeDialog(104);
        this.navModel.setNavFixState(NavFixState.REQUESTING_CURRENT_FIX);
    }

    /**
     * Returns false when there is no trip.
     */
    public boolean isPartialRoute() {
        if (currentTrip() == null) {
            return false;
        }
        return currentTrip().isPartialRoute();
    }

    public void handleRerouteReply(NavReply reply) {
        // A reply with a route is applied as a route update. A reply without a route keeps the
        // recalculation image and name and redraws the route.
        if (reply.getRoute() != null) {
            applyRouteUpdate(reply);
        } else {
            if (MapDataInstaller.hasMapData(this)) {
                MapDataInstaller.loadMapData(this);
            }
            // Null or empty image and name values leave the previously saved values in place.
            if (reply.getRecalcImage() != null && !"".equals(reply.getRecalcImage())) {
                this.preRecalcImg = reply.getRecalcImage();
            }
            if (reply.getRecalcName() != null && !"".equals(reply.getRecalcName())) {
                this.preRecalcName = reply.getRecalcName();
            }
            navController.showRoute(false, reply);
        }


    }

    public void showNavTrf() {
        // Activates the NAVITRF feature with one NavTrfListener in two listener positions and a
        // separate error listener.
        NavTrfListener tl = new NavTrfListener(this);
        NavTrfErrorListener trfErrorListener = new NavTrfErrorListener(this);

        FeatureManager.getInstance().activateFeature("NAVITRF", tl,
                null, trfErrorListener, true, tl, null);
    }


    public void startTripStatusUpdate(ITrip trip) {
        // Like startTrip it sets and resets the trip, but it prepares trip status and sends
        // request 7030 instead of 7014, with no view reset or controller notice.
        navModel.setTrip(trip);
        navModel.resetRouteState();
        navModel.prepareTripStatus();
        AppCore.getInstance(this).sendRequest(7030,
                new Object[] {new RouteRequest(trip)}, null);
    }

    /**
     * Returns whether the error was handled. Example: code 1005 in state 6 sets the GPS error
     * flag, may show the timeout dialog and tells the controller. Code 1001 counts as polling and
     * always goes to the wait-dialog branch. A code outside the list returns false.
     */
    boolean handleGpsException(NBException nbe, int errorCodeOriginal) {

        boolean handled = false;

        boolean polling = nbe != null && nbe.getErrorCode() == 1001;
        // The first branch needs a non-null exception, state 3 or higher and no polling. A null
        // exception or a lower state goes to the wait-dialog branch.
        if (nbe != null && navModel.getNavStatus() >= 3 && !polling) {
            int errorCode = nbe.getErrorCode();
            if (errorCode == 1001 || errorCode == 1005
                    || errorCode == 15
                    || errorCode == 1002) {
                Logger.info(this, "gps exception " + errorCode);
                navModel.setGpsError(true);
                // The timeout popup is only for a requested current fix on an existing trip.
                if (navModel.getNavFixState() == NavFixState.REQUESTING_CURRENT_FIX
                        && currentTrip() != null) {
                    // Off route or while rerouting, the method returns false before onGpsError
                    // runs, even though the error flag is already set.
                    if (!currentTrip().getNavigationState().isOnRoute() || navController.isRerouting()) {
                        return handled;
                    }
                    Logger.info(this, "handleGpsError RE_TIMED_OUT" + errorCode);
                    // Code 3001 selects the timeout message in onPrepareDialog, and the fix state
                    // becomes GPS_ERROR_POPUP.
                    gpsErrorCode = 3001;
                    showDialog(104);
                    this.navModel.setNavFixState(NavFixState.GPS_ERROR_POPUP);
                }
                navController.onGpsError();
                handled = true;
            }
        } else {
            // occures in case gps is not enabled.
            if (navModel.getNavStatus() < 3) {
                Logger.info(this, "GPS Error, but nav didn't started.");
            }
            // Only the polling error installs the dismiss listener for the wait dialog.
            if (polling) {
                dismissListener = dialogFactory.createGpsDismissListener(this);
            }

            // The progress dialog is closed before the GPS-wait dialog opens, so the two are never
            // shown together.
            replyHandler.closeDialog(3927451);
            showDialog(3927453);
            handled = true;
        }
        return handled;
    }

    public void showRouteList() {

        // Like startGpsTracking, it sends tracking request 7010 unless arrived and moves state 1
        // to 2, but it opens the route list view instead.
        if (navModel.getNavStatus() != 12) {
            Logger.info(this, "GPSTracing: command START_TRACKING_GPS in showRouteList");
            AppCore.getInstance(this).sendRequest(7010, null,
                    replyHandler);
            if (navModel.getNavStatus() == 1) {
                setNavState(2);
            }
        }
        navController.showRouteListView();
    }

    public void showDetourTrafficReport() {
        // A partial route gets dialog 113 instead of the DTRF feature launch and its analytics
        // event.
        if (currentTrip() != null && currentTrip().isPartialRoute()) {
            showDialog(113);
        } else {
            Analytics.logEvent("DTRF", (String) null);
            FeatureManager.getInstance().launch("DTRF", new TrafficReportListener(this),
                    new String[] {
                        (String) null
                    });
        }

    }

    final void handleGpsAlert() {
        // With GPS alerts on, a GPS timeout on an existing trip shows the timeout dialog 104, only
        // when on route and not rerouting. Otherwise the alert is reset, dialog 108 shown, state
        // 10 set and the fix state set to PENDING. With alerts off only dialog 108 appears.
        if (dialogFactory.isGpsAlertEnabled()) {
            if (navModel.hasGpsTimeout() && currentTrip() != null) {
                if (currentTrip().getNavigationState().isOnRoute() && !navController.isRerouting()) {
                    Logger.info(this, "startRetryRecalc is gps alert RE_TIMED_OUT");
                    gpsErrorCode = 3001;
                    showDialog(104);
                }
            } else {
                dialogFactory.resetGpsAlert();
                showDialog(108);
                setNavState(10);
                this.navModel.setNavFixState(NavFixState.PENDING);
            }
        } else {
            showDialog(108);
        }
    }

    public void lockOrientation() {
        // The sensor variants keep the current orientation family but still allow its upside-down
        // form.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            Logger.info(this, "screen orientation locked as SCREEN_ORIENTATION_PORTRAIT");
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            Logger.info(this, "screen orientation locked as SCREEN_ORIENTATION_LANDSCAPE");
        }
    }

    public void unlockOrientation() {
        // UNSPECIFIED hands the orientation choice back to the system.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Logger.info(this, "screen orientation unlocked");
    }

    @Override
    public void showDetourDialog() {
        // Dialog 111 is the detour dialog from the dialog factory.
        this.showDialog(111);
    }

    @Override
    public NavController getNavigationController() {
        return navController;
    }

    /**
     * Returns the image saved by updateRecalcImage or handleRerouteReply. It is null before any
     * recalculation and after exit.
     */
    public String getPreRecalcImage() {
       return preRecalcImg;
    }

    public String getPreRecalcName() {
        return preRecalcName;
    }

}
