/*
 * Robolectric tests of the screens around a trip: PlanTripActivity with bookmarked ends, favourite
 * editing, RouteOptionActivity results, TrafficIncidentActivity area and route lists,
 * TileMapFeatureActivity's cached item and GPS tracking, and traffic lists during a navigation
 * near Irvine. Input reaches each screen through a shared store: BookmarkManager keys "s" and "d"
 * for the plan screen, and the PoiListStore, whose storeList returns the key passed as
 * "KEY_OF_CACHE". It reuses NavigationFlowTest.place and the same startTrip, download screen and
 * navigation sequence.
 */
package com.jalnetec.app.atlasbook.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.search.FavoriteDetailActivity;
import com.vznavigator.DROIDBIONIC.R;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.core.favorites.FavoriteStore;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.util.RouteIncident;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.data.TrafficIncidentPlace;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripScreensTest {

    private ActivityController<PlanTripActivity> planScreen(double startLat, boolean withDest) {
        BookmarkManager b = BookmarkManager.getInstance(RuntimeEnvironment.getApplication());
        // Start is stored under "s" at (startLat, -74).
        b.setLabel("s", "Start").setPlace("s", NavigationFlowTest.place(startLat, -74));
        // Removed first so that a destination stored by an earlier call is gone when withDest is
        // false.
        b.remove("d");
        if (withDest) {
            b.setLabel("d", "Dest").setPlace("d", NavigationFlowTest.place(40.01, -74));
        }
        // The intent carries only the bookmark keys; the screen reads the places from
        // BookmarkManager.
        Intent i = new Intent().putExtra("nav_locwizard_start_key", "s").putExtra("nav_locwizard_dest_key", "d");
        return Robolectric.buildActivity(PlanTripActivity.class, i).setup();
    }

    private PlanTripActivity plan(double startLat, boolean withDest) {
        return planScreen(startLat, withDest).get();
    }

    @Test
    public void turningThePlanScreenKeepsItsDestination() {
        ActivityController<PlanTripActivity> c = planScreen(40, true);
        // A copy of the current configuration turned to landscape; configurationChange rebuilds
        // the screen, which must still show "P40.01" and preview normally.
        android.content.res.Configuration turned = new android.content.res.Configuration(c.get().getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(turned);
        assertEquals("P40.01", ((TextView) c.get().findViewById(R.id.navigation_main_destination_text)).getText().toString());
        c.get().findViewById(R.id.btn_preview).performClick();
        assertEquals(DownloadDialogActivity.class.getName(), started(c.get()));
    }

    private String started(Activity a) {
        // Expects an activity to have been started and returns its class name.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void planTripPreviewsReversesAndOpensItsScreens() {
        PlanTripActivity pt = plan(40, true);
        pt.findViewById(R.id.btn_preview).performClick();
        Intent dd = shadowOf(pt).getNextStartedActivity();
        assertEquals(DownloadDialogActivity.class.getName(), dd.getComponent().getClassName());
        assertEquals("plan_trip", dd.getAction());
        // Item 37 opens FavoriteDetailActivity and the option button opens RouteOptionActivity.
        shadowOf(pt).clickMenuItem(37);
        assertEquals(FavoriteDetailActivity.class.getName(), started(pt));
        pt.findViewById(R.id.navigation_main_option_button).performClick();
        assertEquals(RouteOptionActivity.class.getName(), started(pt));
        shadowOf(pt).clickMenuItem(2);
        // Item 2 swaps the ends: the destination text now shows the start's name, "P" plus 40.0,
        // which is "P40.0".
        assertEquals("P40.0", ((TextView) pt.findViewById(R.id.navigation_main_destination_text)).getText().toString());
    }

    @Test
    public void editFavoriteOnAFavoriteDestinationRenamesItsRow() throws Exception {
        FavoriteStore store = AppCore.getInstance(RuntimeEnvironment.getApplication()).getDataManager().getFavoriteStore();
        // The destination (40.01, -74) is saved as a favourite first, so item 37 opens the detail
        // screen in edit mode and saving renames that row: the count stays 1.
        int id = (int) store.addFavorite(new FavoritePlace(NavigationFlowTest.place(40.01, -74)));
        PlanTripActivity pt = plan(40, true);
        shadowOf(pt).clickMenuItem(37);
        Activity fd = Robolectric.buildActivity(FavoriteDetailActivity.class, shadowOf(pt).getNextStartedActivity()).setup().get();
        assertEquals(pt.getString(R.string.IDS_EDIT_FAVORITE), ((TextView) fd.findViewById(R.id.title)).getText().toString());
        ((TextView) fd.findViewById(R.id.name_edit)).setText("Gym");
        fd.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, store.getFavoriteCount());
        assertEquals("Gym", store.getFavorite(id).getName());
    }

    @Test
    public void previewRefusesNoDestinationAndTheSameEnds() {
        PlanTripActivity pt = plan(40, false);
        pt.findViewById(R.id.btn_preview).performClick();
        assertEquals(pt.getString(R.string.IDS_SELECT_DESTINATION), ShadowToast.getTextOfLatestToast());
        // With the start at 40.01, both ends are the same place, so preview shows the
        // same-locations toast, starts nothing and leaves the button enabled.
        pt = plan(40.01, true);
        pt.findViewById(R.id.btn_preview).performClick();
        assertEquals(pt.getString(R.string.IDS_DESTINATION_AND_START_LOCATIONS), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(pt).getNextStartedActivity());
        assertEquals(true, pt.previewButton.isEnabled());
    }

    @Test
    public void theRouteOptionChosenIsShownAndAsked() {
        PlanTripActivity pt = plan(40, true);
        pt.findViewById(R.id.navigation_main_option_button).performClick();
        Intent ask = shadowOf(pt).getNextStartedActivity();
        RouteOptionActivity options = Robolectric.buildActivity(RouteOptionActivity.class, ask).setup().get();
        // Position 1 is chosen and its result handed back; the button label is read after window
        // focus returns and should read IDS_SHORTEST.
        options.getListView().performItemClick(null, 1, 1);
        shadowOf(pt).receiveResult(ask, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        pt.onWindowFocusChanged(true);
        assertEquals(pt.getString(R.string.IDS_SHORTEST),
                ((TextView) pt.findViewById(R.id.navigation_main_option_button)).getText().toString());
        pt.findViewById(R.id.btn_preview).performClick();
        // Previewing afterwards leaves the option of type 1 on the session model.
        assertEquals(1, AppCore.getInstance().getRouteOptionManager()
                .getOption(com.jalnetec.app.atlasbook.core.NavSession.getInstance().getModel().getRouteOption()).getType());
    }

    private TrafficIncidentActivity incidents(byte mode, Object... items) {
        // Items are keyed by position 0 to n-1 and stored under list type 14; the screen gets the
        // mode, the cache key and a delay extra of 12.
        Hashtable<Integer, Object> list = new Hashtable<Integer, Object>();
        for (int i = 0; i < items.length; i++) {
            list.put(i, items[i]);
        }
        int key = AppCore.getInstance(RuntimeEnvironment.getApplication()).getPoiListStore().storeList((byte) 14, list, (short) 1);
        Intent i = new Intent().putExtra("incident_show_mode", mode).putExtra("KEY_OF_CACHE", key)
                .putExtra("incident_delay_time", 12L);
        return Robolectric.buildActivity(TrafficIncidentActivity.class, i).setup().get();
    }

    private String row(TrafficIncidentActivity ti, int position, int id) {
        android.widget.ListView list = (android.widget.ListView) ti.findViewById(R.id.nav_incident_list);
        // Builds the row view at that position from the list's adapter and reads one TextView from
        // it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void incidentListShowsRowsAndTheMapItemOpensTheMap() {
        // 1609.344 and 3218.688 metres are one and two miles, so row 0 reads "1.0 mi"; the second
        // place's name is a single space and its row shows "Roadwork".
        TrafficIncidentActivity ti = incidents(TrafficIncidentActivity.MODE_AREA,
                new TrafficIncidentPOI(new TrafficIncidentPlace(3, "I-5", "Crash"), 1609.344),
                new TrafficIncidentPOI(new TrafficIncidentPlace(1, " ", "Roadwork"), 3218.688));
        assertEquals("1.0 mi", row(ti, 0, R.id.nav_incident_item_distance));
        assertEquals("I-5", row(ti, 0, R.id.nav_incident_item_name));
        assertEquals("Roadwork", row(ti, 1, R.id.nav_incident_item_name));
        // Item 111 opens the map with a new cache key whose list holds both incidents.
        shadowOf(ti).clickMenuItem(111);
        Intent map = shadowOf(ti).getNextStartedActivity();
        assertEquals(com.jalnetec.app.atlasbook.map.TileMapFeatureActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(2, AppCore.getInstance().getPoiListStore().getList(map.getIntExtra("KEY_OF_CACHE", -1)).getItems().size());
        // Opened with no extras, the screen falls back to the area header.
        TrafficIncidentActivity bare = Robolectric.buildActivity(TrafficIncidentActivity.class).setup().get();
        assertEquals("Traffic Incidents Nearby", ((TextView) bare.findViewById(R.id.nav_incident_list_header)).getText().toString());
    }

    @Test
    public void routeIncidentsShowTheDelayAndADetourReturnsItsStretch() {
        TrafficIncidentActivity ti = incidents(TrafficIncidentActivity.MODE_ROUTE, new RouteIncident("SR-55", 2, 800, 300, 120));
        // The 12 minutes come from the delay extra of 12 set in incidents().
        assertEquals("Total delay: 12 min", ((TextView) ti.findViewById(R.id.total_delay_times)).getText().toString());
        android.widget.ListView list = (android.widget.ListView) ti.findViewById(R.id.nav_incident_list);
        list.performItemClick(null, 0, 0);
        // With row 0 selected, the detour button returns RESULT_OK with the incident's stretch:
        // start 300 and length 120.
        ti.findViewById(R.id.nav_traffic_incident_detour_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(ti).getResultCode());
        assertEquals(300.0, shadowOf(ti).getResultIntent().getDoubleExtra("incident_detour_start", 0), 0);
        assertEquals(120.0, shadowOf(ti).getResultIntent().getDoubleExtra("incident_detour_length", 0), 0);
    }

    @Test
    public void mapOpensOnTheCachedItemOrFollowsTheGpsUntilLeft() {
        Hashtable<Integer, Object> one = new Hashtable<Integer, Object>();
        one.put(0, NavigationFlowTest.place(41, -73));
        // One place at (41, -73) stored under list type 31; a map opened with its key centres
        // there and does not track the GPS.
        int key = AppCore.getInstance(RuntimeEnvironment.getApplication()).getPoiListStore().storeList((byte) 31, one, (short) 1);
        TileMapFeatureActivity map = Robolectric.buildActivity(TileMapFeatureActivity.class,
                new Intent().putExtra("KEY_OF_CACHE", key)).setup().get();
        assertEquals(41.0, map.getCoordinates()[0], 0);
        assertEquals(false, map.isTracking());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // After granting location, a map opened with no cache key follows fixes: 40.5 moves it,
        // and once paused the 40.6 fix leaves it at 40.5.
        ActivityController<TileMapFeatureActivity> c = Robolectric.buildActivity(TileMapFeatureActivity.class).setup();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(40.5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40.5, c.get().getCoordinates()[0], 0);
        c.pause();
        shadowOf(lm).simulateLocation(fix(40.6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40.5, c.get().getCoordinates()[0], 0);
    }

    /** Navigates from (33.64, -117.844) to (33.70, -117.86) with a fix on the line at fixLat. */
    private NavigationMainActivity navigateInIrvine(double fixLat) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.jalnetec.app.atlasbook.core.NavSession.getInstance().startTrip(home, NavigationFlowTest.place(33.64, -117.844),
                NavigationFlowTest.place(33.70, -117.86), "plan_trip", -1, 0, false);
        Robolectric.buildActivity(DownloadDialogActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Navigation opens before any fix; the fix built below is delivered afterwards.
        NavigationMainActivity nav = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        android.location.Location l = fix(fixLat);
        // Puts the fix on the straight line between the ends, where longitude falls 0.016 per 0.06
        // of latitude: fixLat 33.645 gives -117.844 - 0.005 × 0.016 / 0.06, about -117.84533.
        l.setLongitude(-117.844 - (fixLat - 33.64) * 0.016 / 0.06);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
        return nav;
    }

    private String names(TrafficIncidentActivity ti) {
        StringBuilder names = new StringBuilder();
        // Each row's name is followed by ';', so two rows give "A;B;".
        for (int i = 0; i < ((android.widget.ListView) ti.findViewById(R.id.nav_incident_list)).getCount(); i++) {
            names.append(row(ti, i, R.id.nav_incident_item_name)).append(';');
        }
        return names.toString();
    }

    @Test
    public void trafficListsTheIncidentsAroundNearestFirst() {
        // With the fix at the start, item 14 opens the area incident list, nearest first.
        NavigationMainActivity nav = navigateInIrvine(33.64);
        shadowOf(nav).clickMenuItem(14);
        TrafficIncidentActivity ti = Robolectric.buildActivity(TrafficIncidentActivity.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();
        assertEquals("Main St;Jamboree Rd;I-405 N;SR-55 S;", names(ti));
    }

    @Test
    @org.robolectric.annotation.Config(shadows = com.jalnetec.app.atlasbook.PaidBillingShadow.class)
    public void paidDetourReportListsTheIncidentsAheadOnTheRouteWithTheirDelay() {
        NavigationMainActivity nav = navigateInIrvine(33.645);
        // Paid, with the fix at 33.645; item 7 starts the incident screen for a result, listing
        // only the incidents ahead with a 15-minute total delay.
        shadowOf(nav).clickMenuItem(7);
        Intent route = shadowOf(nav).getNextStartedActivityForResult().intent;
        TrafficIncidentActivity ti = Robolectric.buildActivity(TrafficIncidentActivity.class, route).setup().get();
        assertEquals("Jamboree Rd;SR-55 S;", names(ti));
        assertEquals("Total delay: 15 min", ((TextView) ti.findViewById(R.id.total_delay_times)).getText().toString());
    }

    @Test
    public void backOnTheHomeMapAsksWhetherToExit() {
        // With "startup_screen" set to "map" in the route_history preferences, Back on the map
        // shows the exit confirmation titled IDS_CONFIRM.
        RuntimeEnvironment.getApplication().getSharedPreferences("route_history", 0).edit()
                .putString("startup_screen", "map").commit();
        TileMapFeatureActivity map = Robolectric.buildActivity(TileMapFeatureActivity.class).setup().get();
        map.onBackPressed();
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(map.getString(R.string.IDS_EXIT_PRODNAME), shadowOf(confirm).getMessage().toString());
        assertEquals(map.getString(R.string.IDS_CONFIRM), shadowOf(confirm).getTitle().toString());
    }

    /**
     * Only latitude and time are set; navigateInIrvine sets the longitude itself, and the map test
     * reads latitude only.
     */
    private static android.location.Location fix(double lat) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
