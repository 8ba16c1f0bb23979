/*
 * Robolectric tests for the search detail screen, DetailViewActivity. search() sends a request
 * through AppCore at a fixed point and captures the resulting list id, and open() shows that
 * cached list through the SEARCH_DETAIL_TYPE and KEY_OF_CACHE extras. Launched screens are
 * collected one by one with next(), which pops the next started activity from the application
 * shadow. The tests cover paging and clamping of the cursor and the fetching of further pages.
 * They also cover Go with its download and billing gate, the button bar, feedback, shortcuts,
 * reversed trip planning, dial and web links, deleting a favorite, showtimes, fuel and premium
 * pages, and releasing the list when the screen finishes.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.PaidBillingShadow;
import com.jalnetec.app.atlasbook.ShortcutCreateActivity;
import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.SearchRequest;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.core.favorites.FavoriteStore;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;
import com.jalnetec.app.atlasbook.core.request.FuelSearchRequest;
import com.jalnetec.app.atlasbook.core.request.LocationSearchRequest;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.feature.BundleListActivity;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.PlanTripActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.app.atlasbook.navigation.state.ExitMode;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DetailViewActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The request callback writes this field. It stays -1 until a result arrives, so search()
     * returns -1 if the callback never ran.
     */
    private int listId = -1;

    /** Runs search command cmd around the Irvine data set; returns the list id. */
    private int search(int cmd, SearchRequest request, String text) {
        // This is the same point that fix() reports as the GPS position.
        request.setLatitude(33.64);
        request.setLongitude(-117.844);
        request.setText(text);
        AppCore.getInstance(app).sendRequest(cmd, new Object[] {request}, new RequestCallback() {
            public void onResult(int id, int status, Object[] data) {
                // The callback expects the new list id as an Integer in the first data slot.
                listId = (Integer) data[0];
            }
        });
        // Idling the main looper delivers the callback before listId is read.
        ShadowLooper.idleMainLooper();
        return listId;
    }

    private DetailViewActivity open(int type, int list) {
        Intent intent = new Intent(app, DetailViewActivity.class).putExtra("SEARCH_DETAIL_TYPE", type)
                .putExtra("KEY_OF_CACHE", list);
        ActivityController<DetailViewActivity> c = Robolectric.buildActivity(DetailViewActivity.class, intent);
        c.setup();
        // Idling after setup finishes any loading the screen queued on the main looper.
        ShadowLooper.idleMainLooper();
        return c.get();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensPoiAtCursorWithItsPage() {
        DetailViewActivity a = open(0, search(8043, new PoiSearchRequest(), null));
        // dragSpace holds one page view per item, and child 0 is the page at the starting cursor.
        View page = a.dragSpace.getChildAt(0);
        assertEquals("Blue Door Cafe", text(page, R.id.poi_name));
        assertEquals("100 Main St", text(page, R.id.detail_view_address_line1));
        assertEquals("(949) 555-0101", text(page, R.id.phone_group));
        assertEquals("7am-3pm", text(page, R.id.hours));
        // The count shows 6 in total, even though only 4 items are cached at first.
        assertEquals("1 of 6", ((TextView) a.findViewById(R.id.nlr_count)).getText().toString());
        // The details list adapter holds maps, and the first row's key_value is the price line.
        assertEquals("Price: $", ((java.util.Map) ((android.widget.ListView) page.findViewById(R.id.poi_details_list))
                .getAdapter().getItem(0)).get("key_value"));
    }

    @Test
    public void cursorIsClampedIntoTheList() {
        DetailViewActivity a = open(1, search(8039, new FuelSearchRequest(), null));
        // This fuel list has two items, so 7 clamps to the last index, 1, and -3 clamps to 0.
        a.cursorIndex = 7;
        a.clampIndex();
        assertEquals(1, a.cursorIndex);
        a.cursorIndex = -3;
        a.clampIndex();
        assertEquals(0, a.cursorIndex);
    }

    @Test
    public void pagesToTheEndAskingForTheNextPage() {
        int list = search(8043, new PoiSearchRequest(), null);
        DetailViewActivity a = open(0, list);
        CachedPoiList cache = AppCore.getInstance(app).getPoiListStore().getList(list);
        // Four of the six items are cached at the start. Moving past the cached end fetches the
        // next page, which brings the cache to 6.
        assertEquals(4, cache.getItems().size());
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.nb_right).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals(6, cache.getItems().size());
        // Five right clicks move the cursor from 0 to 5, the last item, where the right button
        // turns disabled.
        assertEquals(5, a.cursorIndex);
        assertEquals("Sunset Diner", text(a.dragSpace.getChildAt(5), R.id.poi_name));
        assertEquals("6 of 6", ((TextView) a.findViewById(R.id.nlr_count)).getText().toString());
        assertFalse(a.findViewById(R.id.nb_right).isEnabled());
        a.findViewById(R.id.nb_left).performClick();
        // The cursor is mirrored into the cache: one left click from 5 sets its selected index to
        // 4.
        assertEquals(4, cache.getSelectedIndex());
    }

    @Test
    public void findNearbyGetsAListOfItsOwnAndTheScreenUnderneathKeepsPaging() {
        int list = search(8043, new PoiSearchRequest(), null);
        DetailViewActivity a = open(0, list);
        shadowOf(a).clickMenuItem(3);
        ShadowLooper.idleMainLooper();
        Intent nearby = next();
        // getIntExtra defaults to list, so a missing extra also fails this check, just as a shared
        // list id would.
        assertTrue(nearby.getIntExtra("KEY_OF_CACHE", list) != list);
        // The nearby screen finishes and releases its own list. Paging on the first screen must
        // still reach item 6, which shows the first list survived.
        Robolectric.buildActivity(DetailViewActivity.class, nearby).setup().get().finish();
        for (int i = 0; i < 5; i++) {
            a.findViewById(R.id.nb_right).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Sunset Diner", text(a.dragSpace.getChildAt(5), R.id.poi_name));
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** A GPS fix at the data set's centre, so that Go's download screen goes on at once. */
    private void fix() {
        // Granting the permission and simulating a fix gives the location manager a current
        // position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.64);
        fix.setLongitude(-117.844);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Go's download screen (fill_new_dest) plans the trip and checks NAVITRF; gives what it starts. */
    private Intent download(Intent go) {
        // The download screen is built from Go's intent, and idling lets it plan before the next
        // started screen is read.
        Robolectric.buildActivity(DownloadDialogActivity.class, go).setup();
        ShadowLooper.idleMainLooper();
        return next();
    }

    @Test
    public void goNavigatesToThePlaceAndTheRouteSettingIsKeptPerItem() {
        fix();
        int list = search(8043, new PoiSearchRequest(), "harbor");
        DetailViewActivity a = open(0, list);
        ((CheckBox) a.findViewById(R.id.nav_rts_enable)).setChecked(true);
        // The route-setting checkbox is stored per item in the cached list, here for item 0.
        assertTrue(AppCore.getInstance(app).getPoiListStore().getList(list).isRouteSettingEnabled(0, a));
        a.findViewById(R.id.btn_detail_go).performClick();
        // With route settings on, Go opens PlanTripActivity. With them off, it goes to the
        // download screen with the place as the pending destination.
        assertEquals("com.jalnetec.app.atlasbook.navigation.PlanTripActivity", next().getComponent().getClassName());
        ((CheckBox) a.findViewById(R.id.nav_rts_enable)).setChecked(false);
        a.findViewById(R.id.btn_detail_go).performClick();
        Intent go = next();
        assertEquals(DownloadDialogActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("Harbor Grill", NavSession.getInstance().getPendingTrip().getDestination().getName());
        Intent bundles = download(go);
        assertEquals(BundleListActivity.class.getName(), bundles.getComponent().getClassName());
        // Without the paid feature, the download screen sends the user to the bundle list filtered
        // to NAVITRF.
        assertEquals("NAVITRF", bundles.getStringExtra("filter_featureId"));
    }

    @Test
    @Config(shadows = PaidBillingShadow.class)
    public void onceNavitrfIsPaidGoNavigates() {
        fix();
        open(0, search(8043, new PoiSearchRequest(), "harbor")).findViewById(R.id.btn_detail_go).performClick();
        // With PaidBillingShadow in place, the same Go path ends at NavigationMainActivity instead
        // of the bundle list.
        assertEquals(NavigationMainActivity.class.getName(), download(next()).getComponent().getClassName());
    }

    @Test
    public void buttonBarOpensMapPlanTripShareAndFavorites() {
        DetailViewActivity a = open(0, search(8043, new PoiSearchRequest(), null));
        // The bar is btnFirst's parent, and its first four children in order open the screens
        // listed below.
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.btnFirst).getParent();
        String[] screens = {"map.TileMapFeatureActivity", "navigation.PlanTripActivity", "share.PlaceMsgNewActivity",
                "search.FavoriteDetailActivity"};
        for (int i = 0; i < 4; i++) {
            bar.getChildAt(i).performClick();
            Intent started = next();
            assertEquals("com.jalnetec.app.atlasbook." + screens[i], started.getComponent().getClassName());
        }
        // The bar stores the shown place in BookmarkManager under ButtonBarHandler.PLACE_KEY.
        assertEquals("Blue Door Cafe", com.jalnetec.app.atlasbook.commonui.BookmarkManager.getInstance(a)
                .get(ButtonBarHandler.PLACE_KEY).getPlace().getName());
    }

    @Test
    public void theMapButtonCentresTheMapOnThePlaceShown() {
        DetailViewActivity fuel = open(1, search(8039, new FuelSearchRequest(), null));
        DetailViewActivity address = open(5, search(8045, new LocationSearchRequest(), null));
        // After one right click the cursor is on item 1, so the map must centre on that item:
        // 33.655 for the fuel list and 33.645 for the address list.
        double[] expected = {33.655, 33.645};
        DetailViewActivity[] screens = {fuel, address};
        for (int i = 0; i < 2; i++) {
            screens[i].findViewById(R.id.nb_right).performClick();
            ((ViewGroup) screens[i].findViewById(R.id.btnFirst).getParent()).getChildAt(0).performClick();
            TileMapFeatureActivity map = Robolectric.buildActivity(TileMapFeatureActivity.class, next()).setup().get();
            assertEquals(expected[i], map.getCoordinates()[0], 1e-9);
        }
    }

    @Test
    public void feedbackSendsThePlaceAsText() {
        DetailViewActivity a = open(0, search(8043, new PoiSearchRequest(), null));
        shadowOf(a).clickMenuItem(2);
        // Feedback is sent through an intent wrapped in EXTRA_INTENT, and its text carries a line
        // for the place with its name, address and coordinates.
        String text = ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("8=Blue Door Cafe, 100 Main St, Irvine, CA 92612 (33.6405, -117.8443)\n"));
        assertFalse(text, text.contains("@"));
    }

    @Test
    public void theShortcutButtonMakesThePlaceShownTheShortcut() {
        // The shortcut screen is set up first so that it can later receive the place through
        // newIntent.
        ActivityController<ShortcutCreateActivity> shortcut = Robolectric.buildActivity(ShortcutCreateActivity.class).setup();
        DetailViewActivity a = open(0, search(8043, new PoiSearchRequest(), null));
        a.findViewById(R.id.shortcut_btn).performClick();
        Intent back = next();
        // The shortcut button may start other screens as well, so the started intents are skipped
        // until the one for ShortcutCreateActivity.
        while (!back.getComponent().getClassName().equals(ShortcutCreateActivity.class.getName())) {
            back = next();
        }
        // Delivering through newIntent only matches the device when the screen is declared
        // singleTop.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, back.resolveActivityInfo(app.getPackageManager(), 0).launchMode);
        shortcut.newIntent(back);
        Intent result = shadowOf(shortcut.get()).getResultIntent();
        assertEquals("Blue Door Cafe", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut intent is a geo URI built from the place's latitude and longitude.
        assertEquals("geo:33.6405,-117.8443",
                ((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getDataString());
    }

    @Test
    public void aPlannedTripFromHereOrFromAnAddressPreviewsReversed() {
        // This fix is placed away from the place, so a route from here to there has length.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(33.6);
        fix.setLongitude(-117.8);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        DetailViewActivity a = open(0, search(8043, new PoiSearchRequest(), null));
        ((ViewGroup) a.findViewById(R.id.btnFirst).getParent()).getChildAt(1).performClick();
        Intent plan = next();
        // The same plan intent is used twice: first starting from the current position, then from
        // an address put on the start button's bookmark key with location type 3.
        for (int fromAddress = 0; fromAddress < 2; fromAddress++) {
            PlanTripActivity pt = Robolectric.buildActivity(PlanTripActivity.class, plan).setup().get();
            if (fromAddress == 1) {
                String key = ((LocWizardDropDownBtn) ((ViewGroup) pt.findViewById(R.id.navigation_main_start_parent))
                        .getChildAt(0)).getKey();
                BookmarkManager.getInstance(app).setType(key, 3).setLabel(key, "1 A St")
                        .setPlace(key, new Place("1 A St", new Location(3, 33.7, -117.9, "1 A St", "Irvine")));
            }
            // Menu item 2 followed by Preview passes through the download screen to
            // ViewRouteActivity.
            shadowOf(pt).clickMenuItem(2);
            pt.findViewById(R.id.btn_preview).performClick();
            Robolectric.buildActivity(DownloadDialogActivity.class, next()).setup();
            ShadowLooper.idleMainLooper();
            assertEquals(ViewRouteActivity.class.getName(), next().getComponent().getClassName());
            assertEquals("Blue Door Cafe", NavSession.getInstance().getModel().getOrigin().getName());
            // The trip is reversed: the shown place becomes the origin. The destination has type 3
            // when the start was the address, and type 5 otherwise.
            assertEquals(fromAddress == 1 ? 3 : 5, NavSession.getInstance().getModel().getDestination().getLocation().getType());
            // Stopping navigation clears the session, so the second round does not start from the
            // first round's model.
            NavSession.getInstance().stopNavigation(app, ExitMode.NOT_EXIT);
        }
    }

    @Test
    public void phoneLinkDialsAndWebsiteOpens() {
        DetailViewActivity a = open(0, search(8043, new PoiSearchRequest(), null));
        a.findViewById(R.id.phone_group).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The displayed "(949) 555-0101" is dialled with its punctuation and spaces removed.
        assertEquals("tel:9495550101", dial.getDataString());
        a.findViewById(R.id.poi_website).performClick();
        assertEquals("http://bluedoor.example", next().getDataString());
    }

    @Test
    public void deletingAFavoriteAsksRemovesItAndCloses() throws Exception {
        FavoriteStore store = AppCore.getInstance(app).getDataManager().getFavoriteStore();
        Place p = new Place("Gym", new Location(1, 33.6, -117.8, "9 Fit St", "Irvine"));
        store.addFavorite(new FavoritePlace(p));
        CachedPoiList list = AppCore.getInstance(app).getPoiListStore().createList((byte) 9);
        // The favorite is placed at index 0 of a new list of type 9, and the screen is opened with
        // that same type.
        list.getItems().put(0, store.getFavorites("_id", true).get(0));
        DetailViewActivity a = open(9, list.getId());
        shadowOf(a).clickMenuItem(R.id.menu_clear_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, store.getFavoriteCount());
        assertTrue(a.isFinishing());
    }

    @Test
    public void showtimesFindsTheTheatresShowingTheMovie() throws Exception {
        DetailViewActivity a = open(6, search(8040, new EventSearchRequest(1009), null));
        a.findViewById(R.id.mv_btn_showtimes).performClick();
        Intent theatres = null;
        // The theatre list arrives after some delay, so this polls up to 50 times, sleeping 20 ms
        // each time and idling between tries.
        for (int i = 0; i < 50 && theatres == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            theatres = next();
        }
        // The theatres open as type 2 with two items and the movie name as a list extra.
        assertEquals(2, theatres.getIntExtra("SEARCH_DETAIL_TYPE", 0));
        CachedPoiList list = AppCore.getInstance(app).getPoiListStore().getList(theatres.getIntExtra("KEY_OF_CACHE", -1));
        assertEquals(2, list.getItems().size());
        assertEquals("Night Train", list.getExtra("MOVIE_NAME"));
        // The theatre page's Movie Details shows that movie's single page, and its menu opens.
        DetailViewActivity theatre = Robolectric.buildActivity(DetailViewActivity.class, theatres).setup().get();
        shadowOf(theatre).clickMenuItem(1);
        DetailViewActivity movie = Robolectric.buildActivity(DetailViewActivity.class, next()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Night Train", text(movie.dragSpace.getChildAt(0), R.id.mv_detail_name));
        // The movie page reached from a theatre hides its button bar. Its menu drops item 2 but
        // keeps Home.
        assertEquals(View.GONE, movie.findViewById(R.id.mv_button_bar).getVisibility());
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(movie);
        movie.onPrepareOptionsMenu(menu);
        assertEquals(null, menu.findItem(2));
        assertNotNull(menu.findItem(R.id.menu_home));
    }

    @Test
    public void fuelPageListsThePrices() {
        DetailViewActivity a = open(1, search(8039, new FuelSearchRequest(), null));
        // Each price is on its own line, and the last line also ends with a newline.
        assertEquals("$3.49/gal Regular\n$3.69/gal Midgrade\n$3.89/gal Premium\n",
                text(a.dragSpace.getChildAt(0), R.id.gas_detail_price));
    }

    @Test
    public void aPremiumAirportPageShowsItsAreaAndAPhotoThatIsNoImageStaysHidden() {
        Place place = new Place();
        place.setName("John Wayne Airport");
        // The location carries an area ("Orange County") and a code ("SNA"), and the page heading
        // is built from these rather than from the place name.
        place.setLocation(new Location(3, 33.6757, -117.8682, "", "Santa Ana", "CA", "92707", "Orange County", "SNA"));
        com.jalnetec.nb.data.POI poi = new com.jalnetec.nb.data.POI(place, 100);
        java.util.Map<String, String> values = new java.util.HashMap<String, String>();
        values.put("premium", "true");
        // The thumbnail URL points at a text file, which is not an image.
        values.put("thumbnail-photo-url", "file:stubs/search/places.txt");
        poi.setEnhancedData(new com.jalnetec.nb.search.EnhancedPOIData("airport:SNA", values, "local"));
        java.util.Hashtable<Integer, Object> items = new java.util.Hashtable<Integer, Object>();
        items.put(0, poi);
        // as on a device, bytes that are no image decode to null
        org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
        // storeList caches the hand-built item as a list of type 0 holding one item, and open()
        // shows it.
        View page = open(0, AppCore.getInstance(app).getPoiListStore().storeList((byte) 0, items, (short) 1)).dragSpace.getChildAt(0);
        assertEquals("Orange County (SNA)", text(page, R.id.poi_name));
        // A photo that fails to decode keeps the picture view invisible.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.poi_pic).getVisibility());
    }

    @Test
    public void leavingReleasesTheListAndHomeOpensTheMainMenu() {
        int list = search(8043, new PoiSearchRequest(), null);
        DetailViewActivity a = open(0, list);
        shadowOf(a).clickMenuItem(R.id.menu_home);
        assertEquals("com.jalnetec.app.atlasbook.mainmenu.MainViewActivity", next().getComponent().getClassName());
        a.finish();
        // Finishing the screen releases its cached list, so the store no longer returns it.
        assertEquals(null, AppCore.getInstance(app).getPoiListStore().getList(list));
    }
}
