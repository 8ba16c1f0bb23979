/*
 * Robolectric tests of the trip flow: NavSession.startTrip, the DownloadDialogActivity that plans
 * the route, the route screen, and NavigationMainActivity following simulated GPS fixes through
 * recalculation, detours, route options, menus, exits and GPS errors. setUp grants fine location
 * and enables the GPS provider on the shadow LocationManager so the navigation screen can take
 * updates; fix() then delivers a location and idles the main looper so listeners and their posted
 * work run. The usual order is planTrip, where a blank activity starts the trip and the download
 * screen finishes and starts the route screen, then navigate, which opens navigation and waits
 * until the session reports navigating. NavSession is reached through getInstance, so tests read
 * trip state from it rather than from the activities.
 */
package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.PaidBillingShadow;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class NavigationFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system LocationManager, set in setUp; fix() feeds it and the exit test checks
     * its listeners.
     */
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * The name is "P" plus the latitude as a double, so place(40.01, -74) is named "P40.01";
     * TripScreensTest compares screen text against these names.
     */
    static Place place(double lat, double lon) {
        Place p = new Place();
        p.setName("P" + lat);
        p.setLocation(new Location(0, lat, lon, null, null));
        return p;
    }

    private void idle() {
        // Runs every task queued on the main looper, so posted route work, dialogs and location
        // callbacks finish before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fix(double lat, double lon) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Each fix carries the current time; simulateLocation hands it to the registered GPS
        // listeners.
        l.setTime(System.currentTimeMillis());
        gps.simulateLocation(l);
        idle();
    }

    /** Plans a trip from (40, -74) to (40.01, -74) and returns the started route screen's intent. */
    private Intent planTrip(Activity from) {
        // The action "plan_trip" must come back on the started download intent, which is what the
        // next line checks.
        NavSession.getInstance().startTrip(from, place(40, -74), place(40.01, -74), "plan_trip", -1, 0, false);
        Intent dd = shadowOf(from).getNextStartedActivity();
        assertEquals("plan_trip", dd.getAction());
        Activity download = Robolectric.buildActivity(DownloadDialogActivity.class, dd).setup().get();
        idle();
        // The download screen finishes once its posted work has run, and the screen it started is
        // the route screen returned below.
        assertTrue(download.isFinishing());
        return shadowOf(download).getNextStartedActivity();
    }

    private Activity home() {
        // A bare Activity to start trips from, so the intent they start can be read from its
        // shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void plannedTripShowsItsRouteAndANewOptionRecomputesIt() {
        Intent route = planTrip(home());
        assertEquals(ViewRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("plan_trip", route.getAction());
        ActivityController<ViewRouteActivity> c = Robolectric.buildActivity(ViewRouteActivity.class, route).setup();
        ViewRouteActivity vr = c.get();
        // The ends are 0.01 degrees of latitude apart; at about 111 km per degree that is 1.11 km,
        // shown as "1.1 km".
        assertEquals("1.1 km", ((TextView) vr.findViewById(R.id.route_length)).getText().toString());
        assertEquals("1 min", ((TextView) vr.findViewById(R.id.route_time)).getText().toString());
        assertEquals(2, ((ListView) vr.findViewById(R.id.route_maneuvers)).getAdapter().getCount());
        // Kept so a reference comparison can show that choosing an option replaced the trip with a
        // new object.
        ITrip before = NavSession.getInstance().getModel().getTrip();
        shadowOf(vr).clickMenuItem(29);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 29 opens a list dialog; clicking position 1 picks the option whose type the next
        // assertion expects to be 1.
        options.performItemClick(null, 1, 1);
        idle();
        // The model holds the chosen option's key; the route option manager maps it back to the
        // option whose type is checked.
        assertEquals(1, AppCore.getInstance().getRouteOptionManager()
                .getOption(NavSession.getInstance().getModel().getRouteOption()).getType());
        assertTrue(before != NavSession.getInstance().getModel().getTrip());
        // item 47, the route screen's way into navigation, is behind NAVITRF: unpaid, the bundle list
        assertEquals(vr.getString(R.string.IDS_NAVIGATION), shadowOf(vr).getOptionsMenu().findItem(47).getTitle());
        shadowOf(vr).clickMenuItem(47);
        Intent bundles = shadowOf(vr).getNextStartedActivity();
        assertEquals(BundleListActivity.class.getName(), bundles.getComponent().getClassName());
        // Unpaid, item 47 opens the bundle list filtered to the NAVITRF feature id.
        assertEquals("NAVITRF", bundles.getStringExtra("filter_featureId"));
    }

    @Test
    @Config(shadows = PaidBillingShadow.class)
    public void onceNavitrfIsPaidItem47OfTheRouteScreenNavigatesTheTrip() {
        ViewRouteActivity planned = Robolectric.buildActivity(ViewRouteActivity.class, planTrip(home())).setup().get();
        shadowOf(planned).clickMenuItem(47);
        Intent navigation = shadowOf(planned).getNextStartedActivity();
        assertEquals(NavigationMainActivity.class.getName(), navigation.getComponent().getClassName());
        Robolectric.buildActivity(NavigationMainActivity.class, navigation).setup();
        idle();
        assertTrue(NavSession.getInstance().isNavigating());
        // The route screen opened with "resume_if_any" while navigating leads back into navigation
        // through the same item 47.
        ViewRouteActivity vr = Robolectric.buildActivity(ViewRouteActivity.class,
                new Intent(app, ViewRouteActivity.class).setAction("resume_if_any")).setup().get();
        shadowOf(vr).clickMenuItem(47);
        assertEquals(NavigationMainActivity.class.getName(),
                shadowOf(vr).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Controller of the last navigation screen built by navigate(); tests use it to pause, stop
     * and destroy that screen.
     */
    private ActivityController<NavigationMainActivity> navScreen;

    private NavigationMainActivity navigate() {
        planTrip(home());
        // Opened without an intent, the screen picks up the trip planned in NavSession.
        navScreen = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        NavigationMainActivity nav = navScreen.get();
        idle();
        assertTrue(NavSession.getInstance().isNavigating());
        return nav;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void navigationFollowsFixesRecalculatesAndArrives() {
        NavigationMainActivity nav = navigate();
        // 40.001 lies on the route, 0.009 degrees short of 40.01; 0.009 times about 111 km gives
        // 0.999 km, shown as "1.0 km".
        fix(40.001, -74);
        assertEquals("Arrive", text(nav, R.id.nav_maneuver));
        assertEquals("1.0 km", text(nav, R.id.nav_distance));
        // off the route: the recalculation question, Yes asks for a route from here (7016)
        fix(40.005, -73.99);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fix at (40.005, -73.99) is off the route, which raises the recalculation question.
        assertEquals(nav.getString(R.string.IDS_CONFIRM_RECALC), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The recalculated route's first collapsed maneuver sits at the off-route fix's latitude,
        // so the new route starts where the fix was.
        assertEquals(40.005, NavSession.getInstance().getModel().getTrip().getRouteInfo()
                .getCollapsedManeuver(0).getPoint().latitude, 1e-9);
        // 0.00005 degrees short of the destination, about 5.5 m; navigation status becomes 12 and
        // the maneuver text reads arrived.
        fix(40.00995, -74);
        assertEquals(12, NavSession.getInstance().getModel().getNavStatus());
        assertEquals(nav.getString(R.string.IDS_ARRIVED), text(nav, R.id.nav_maneuver));
    }

    @Test
    public void aRouteOptionChosenWhileNavigatingRecalculatesForIt() {
        NavigationMainActivity nav = navigate();
        fix(40.001, -74);
        // The driving time of the route from the first fix, kept for comparison after the option
        // changes.
        double driving = NavSession.getInstance().getModel().getTrip().getRouteInfo().getTime();
        shadowOf(nav).clickMenuItem(44);
        // Item 44 starts RouteOptionActivity; choosing position 2 there and handing its result
        // back as RESULT_OK mimics returning from that screen.
        Intent ask = shadowOf(nav).getNextStartedActivity();
        RouteOptionActivity options = Robolectric.buildActivity(RouteOptionActivity.class, ask).setup().get();
        options.getListView().performItemClick(null, 2, 2);
        shadowOf(nav).receiveResult(ask, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        idle();
        // the pedestrian route from here: 0.9 of the way left, at a tenth of the driving speed
        assertEquals(driving * 0.9 * 10, NavSession.getInstance().getModel().getTrip().getRouteInfo().getTime(), 1);
    }

    @Test
    public void detourIsShownBesideTheRouteBackLeavesItAndTheCompareListTakesIt() {
        NavigationMainActivity nav = navigate();
        fix(40.001, -74);
        nav.requestDetour();
        // requestDetour posts its work, so the looper is idled before the state is read.
        idle();
        assertEquals(111, nav.getNavigationController().getShowingState());
        // The map view shows a three-maneuver detour in state 111; Back then returns the state to
        // 1 without taking the detour.
        assertEquals(3, nav.getNavigationController().getMapView().getTrip().getRouteInfo().getManeuverCount());
        nav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, nav.getNavigationController().getShowingState());
        nav.requestDetour();
        idle();
        // D-pad right opens the compare-routes list; row 1 summarises the detour.
        nav.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        ListView routes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Detour: 1.2 km, 1 min", routes.getAdapter().getItem(1));
        routes.performItemClick(null, 1, 1);
        idle();
        // Picking the detour row makes the session trip the three-maneuver detour while navigation
        // keeps running, and the state leaves 111.
        assertEquals(3, NavSession.getInstance().getModel().getTrip().getRouteInfo().getManeuverCount());
        assertTrue(NavSession.getInstance().isNavigating());
        assertFalse(111 == nav.getNavigationController().getShowingState());
    }

    @Test
    public void theMenuOffersEachHandledItemAndItsRouteItemShowsTheRoute() {
        NavigationMainActivity nav = navigate();
        // A fresh RoboMenu filled through prepareOptionsMenu lets items be looked up by id without
        // showing an options menu.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(nav);
        nav.prepareOptionsMenu(menu);
        for (int id : new int[] {10, 30, 31, 19, 1, 7, 14, 29, 44, 33, 45, 43}) {
            assertNotNull(menu.findItem(id));
        }
        // Item 8 is absent at first and only appears once a detour has been requested, as the end
        // of this test shows.
        assertNull(menu.findItem(8));
        assertEquals(nav.getString(R.string.IDS_TRIP_INFO), menu.findItem(33).getTitle().toString());
        shadowOf(nav).clickMenuItem(31);
        // Clicking item 31 sets the showing state to 11.
        assertEquals(11, nav.getNavigationController().getShowingState());
        nav.requestDetour();
        idle();
        nav.prepareOptionsMenu(menu);
        assertEquals(nav.getString(R.string.IDS_COMPARE_ROUTES), menu.findItem(8).getTitle().toString());
    }

    @Test
    public void resumingARunningTripShowsItsRoute() {
        navigate();
        fix(40.001, -74);
        ViewRouteActivity vr = Robolectric.buildActivity(ViewRouteActivity.class,
                new Intent(app, ViewRouteActivity.class).setAction("resume_if_any")).setup().get();
        // The resumed route screen shows the running trip's length, and opening it leaves
        // navigation running.
        assertEquals("1.1 km", text(vr, R.id.route_length));
        assertTrue(NavSession.getInstance().isNavigating());
    }

    @Test
    public void exitEndsTheRunningTripFromItsScreenOrAfterBack() {
        NavigationMainActivity nav = navigate();
        // Exit answered Yes finishes the screen, stops navigation and leaves no GPS update
        // listener.
        shadowOf(nav).clickMenuItem(R.id.menu_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nav.isFinishing());
        assertFalse(NavSession.getInstance().isNavigating());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        // Second case: navigate again, press Back while the trip runs, destroy that screen, then
        // run ExitListener from another activity; the trip still ends and every listener is gone.
        navigate().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        navScreen.pause().stop().destroy();
        new com.jalnetec.app.util.ExitListener(home()).run();
        idle();
        assertFalse(NavSession.getInstance().isNavigating());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void confirmStopStopsTheRunningNavigation() {
        NavigationMainActivity nav = navigate();
        Activity confirm = Robolectric.buildActivity(ConfirmStopNavigationDialogActivity.class).setup().get();
        // The confirm activity finishes at once, leaving only its dialog; Yes finishes the
        // navigation screen, stops navigation and clears the trip.
        assertTrue(confirm.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(nav.isFinishing());
        assertFalse(NavSession.getInstance().isNavigating());
        assertNull(NavSession.getInstance().getModel().getTrip());
    }

    /** Asks for a new trip while one runs and answers Yes; returns the route screen started. */
    private Intent newTripYes(double toLat) {
        Activity from = home();
        NavSession.getInstance().startTrip(from, place(40, -74), place(toLat, -74), "plan_trip", -1, 0, false);
        ActivityController<DownloadDialogActivity> c =
                Robolectric.buildActivity(DownloadDialogActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // With a trip already running, the download screen asks this question before planning the
        // new one.
        assertEquals(c.get().getString(R.string.IDS_START_NEW_TRIP), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(NavSession.getInstance().isTripPlanned());
        // After Yes the new trip is planned and the route screen started by the download screen is
        // returned.
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void aNewTripWhileNavigatingAsksFirstAndReplacesTheRunningOne() {
        NavigationMainActivity nav = navigate();
        assertNotNull(newTripYes(40.02));
        // The first replacement finishes the navigation screen that was showing the old trip.
        assertTrue(nav.isFinishing());
        navScreen.pause().stop().destroy();
        // the new trip navigated, then left with Back, runs on; another new trip replaces it and stays
        ActivityController<NavigationMainActivity> c = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        idle();
        c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        c.pause().stop().destroy();
        assertTrue(NavSession.getInstance().isNavigating());
        Intent route = newTripYes(40.03);
        assertEquals(ViewRouteActivity.class.getName(), route.getComponent().getClassName());
        // Exact match: the second replacement's destination, latitude 40.03, is the one kept.
        assertEquals(40.03, NavSession.getInstance().getModel().getDestination().getLocation().getLatitude(), 0);
    }

    @Test
    public void gpsErrorsAndKeyGuards() {
        NavigationMainActivity nav = navigate();
        // a map-planned trip before its first fix is static: the d-pad is left to the system;
        // volume still opens the audio dialog
        nav.getNavModel().setMode(0);
        // Returning false leaves the d-pad key to the system.
        assertFalse(nav.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertTrue(nav.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(nav.getString(R.string.IDS_VOLUME_UP),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // polling (1001) waits for the GPS; a timeout on the route while a fix is asked for raises dialog 104
        assertTrue(nav.handleGpsException(new com.jalnetec.nb.NBException(1001), 1001));
        assertEquals(nav.getString(R.string.IDS_WAITING_FOR_GPS),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        fix(40.001, -74);
        // The fix request is marked before error 1002 so the route timeout raises its dialog and
        // sets the model's timeout flag.
        nav.setGpsFixRequested();
        assertTrue(nav.handleGpsException(new com.jalnetec.nb.NBException(1002), 1002));
        assertEquals(nav.getString(R.string.IDS_GPS_TIMEOUT),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(nav.getNavModel().hasGpsTimeout());
    }
}
