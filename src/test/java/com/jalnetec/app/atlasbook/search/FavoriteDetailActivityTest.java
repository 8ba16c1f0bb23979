/*
 * Robolectric tests that drive FavoriteDetailActivity, the screen that adds or edits a favorite
 * place, through its saving, slot, dialog and navigation paths. Most tests hand the screen a place
 * through a BookmarkManager wizard entry with open(). Others give no wizard entry at all, and then
 * the screen takes the current position. The helpers type a name, click save and idle the main
 * looper, then read whichever dialog was shown last. Every check reads back the shared
 * FavoriteStore from AppCore, the home and work slots through DisplayUtil, or the activity's own
 * finishing state and result code.
 */
package com.jalnetec.app.atlasbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.core.favorites.FavoriteStore;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * The shadow applies to every test in the class, so any Geocoder the activity creates returns the
 * fixed address below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FavoriteDetailActivityTest.OakStreetGeocoder.class)
public class FavoriteDetailActivityTest {

    /** Every position is on Oak St. */
    @Implements(Geocoder.class)
    public static class OakStreetGeocoder {
        /**
         * Ignores the coordinates and the limit, and always returns one address. The test of the
         * current position expects the street "12 Oak St", which combines the sub-thoroughfare and
         * the thoroughfare, and the city "Springfield".
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address a = new Address(Locale.US);
            a.setThoroughfare("Oak St");
            a.setSubThoroughfare("12");
            a.setLocality("Springfield");
            return Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The counts the tests assert, such as exactly 1 after one save, assume this store holds no
     * favorites when each test starts.
     */
    private final FavoriteStore store = AppCore.getInstance(app).getDataManager().getFavoriteStore();
    /**
     * Static, so the counter keeps climbing across tests: open() hands out "test1", "test2" and so
     * on, and no wizard key is ever reused.
     */
    private static int keys;

    private static Location loc(double lat) {
        // Type 3 and longitude -74 are fixed, and the street comes from the double latitude:
        // loc(1) has the street "1.0 Main St". Two calls with the same latitude build equal
        // expected locations for the assertions.
        return new Location(3, lat, -74, lat + " Main St", "Town");
    }

    private static FavoritePlace fav(String name, double lat, long time) {
        Place p = new Place();
        p.setName(name);
        p.setLocation(loc(lat));
        FavoritePlace f = new FavoritePlace(p);
        // The time is stored as the client modification time, and the store-order test gives A the
        // time 1 and B the time 2.
        f.setClientModTime(time);
        return f;
    }

    /** The editor on a wizard entry holding place; extras as given. */
    private FavoriteDetailActivity open(Place place, Intent intent) {
        // Registers the place as a type 3 wizard entry under a fresh key, then points
        // LOC_WIZARD_TYPE at that key. setup() runs the activity through create, start and resume
        // before it is returned.
        String key = "test" + (++keys);
        BookmarkManager.getInstance(app).setType(key, 3).setPlace(key, place);
        intent.setClass(app, FavoriteDetailActivity.class).putExtra("LOC_WIZARD_TYPE", key);
        return Robolectric.buildActivity(FavoriteDetailActivity.class, intent).setup().get();
    }

    private static void save(FavoriteDetailActivity a, String name) {
        ((TextView) a.findViewById(R.id.name_edit)).setText(name);
        a.saveButton.performClick();
        // Runs whatever the click posted to the main looper, so that dialogs, toasts and finish()
        // have happened before the caller checks them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the newest dialog only, so the caller must call it right after the action whose dialog
     * it checks.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addPrefillsFromTheWizardAndSaves() throws Exception {
        // The raw ten-digit phone must come back formatted as "(555) 123-4567", both in the field
        // and in the stored favorite.
        FavoritePlace place = fav("Cafe", 1, 0);
        place.setPhone("5551234567");
        FavoriteDetailActivity a = open(place, new Intent());
        assertEquals("Cafe", ((TextView) a.findViewById(R.id.name_edit)).getText().toString());
        assertEquals("(555) 123-4567", ((TextView) a.findViewById(R.id.phone_edit)).getText().toString());

        save(a, "Cafe");
        assertEquals(app.getString(R.string.IDS_SAVED_TO_FAVORITES), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1, store.getFavoriteCount());
        FavoritePlace saved = store.getFavorite(store.findFavorite("Cafe", loc(1)));
        assertEquals("(555) 123-4567", saved.getPhone());
        // Adding leaves the result at RESULT_CANCELED; only the edit path below sets RESULT_OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void currentPositionIsFixedGeocodedAndSaved() throws Exception {
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.5);
        fix.setLongitude(-74.5);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // No wizard extra, so the screen takes the GPS fix set above.
        FavoriteDetailActivity a = Robolectric.buildActivity(FavoriteDetailActivity.class).setup().get();
        save(a, "Spot");
        // The wait uses real sleeps between idles, so work that finishes off the main looper gets
        // up to 250 × 20 ms = 5 s to post back and finish the activity.
        for (int i = 0; i < 250 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(a.isFinishing());
        // The coordinates come from the fix, and the street and city come from the Oak St
        // geocoder.
        Location at = new Location(3, 40.5, -74.5, "12 Oak St", "Springfield");
        assertTrue(store.findFavorite("Spot", at) != -1);
    }

    @Test
    public void noFixTimesOutAndReenablesSave() {
        FavoriteDetailActivity a = Robolectric.buildActivity(FavoriteDetailActivity.class).setup().get();
        save(a, "Spot");
        assertFalse(a.saveButton.isEnabled());
        // Advancing the looper clock by 31 seconds must be enough to fire the location timeout.
        ShadowLooper.idleMainLooper(31, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.IDS_LOCATION_TIMED_OUT), dialogText());
        assertTrue(a.saveButton.isEnabled());
        assertEquals(0, store.getFavoriteCount());
    }

    @Test
    public void editUpdatesTheRowAndReturnsOk() throws Exception {
        FavoritePlace old = fav("Gym", 2, 0);
        // addFavorite returns a long id, and the id is cast so it can be passed as the int extra
        // favorite_place_store_id.
        int id = (int) store.addFavorite(old);
        old.setId(id);
        FavoriteDetailActivity a = open(old, new Intent().putExtra("favorite_place_edit", true)
                .putExtra("favorite_place_store_id", id).putExtra("favorite_place_phonenumber", "555"));
        assertEquals(app.getString(R.string.IDS_EDIT_FAVORITE), ((TextView) a.findViewById(R.id.title)).getText().toString());
        save(a, "Pool");
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Editing renames the row in place: the count stays 1. The phone "555" comes from the
        // extra, because the place itself has no phone.
        assertEquals(1, store.getFavoriteCount());
        assertEquals("Pool", store.getFavorite(id).getName());
        assertEquals("555", store.getFavorite(id).getPhone());
    }

    @Test
    public void homeSavesIntoAnEmptySlotAndAsksBeforeReplacing() {
        // A lowercase "home" still goes to the home slot, and the second save uses "Home", so the
        // name is matched without regard to case.
        FavoriteDetailActivity a = open(fav(null, 3, 0), new Intent());
        save(a, "home");
        assertTrue(a.isFinishing());
        assertEquals(loc(3), DisplayUtil.getHomeFavorite(app).getLocation());

        a = open(fav(null, 4, 0), new Intent());
        save(a, "Home");
        // While the confirmation is open, the activity stays open and the save button stays
        // enabled. Only the positive answer replaces the location and finishes.
        assertFalse(a.isFinishing());
        assertTrue(a.saveButton.isEnabled());
        assertEquals("Are you sure you want to update 'My Home'?", dialogText());
        yes();
        assertTrue(a.isFinishing());
        assertEquals(loc(4), DisplayUtil.getHomeFavorite(app).getLocation());
        assertEquals(null, DisplayUtil.getWorkFavorite(app));
    }

    @Test
    public void homeIsNoOrdinaryFavorite() {
        // Saving under the name Home fills the home slot and adds no ordinary favorite, so the
        // same place can then be saved again as "Cafe".
        save(open(fav("Cafe", 3, 0), new Intent()), "Home");
        assertEquals(0, store.getFavoriteCount());
        assertTrue(store.getFavorites("favname", true).isEmpty());
        FavoriteDetailActivity a = open(fav("Cafe", 3, 0), new Intent());
        save(a, "Cafe");
        assertTrue(a.isFinishing());
        assertEquals(1, store.getFavoriteCount());
        assertEquals(loc(3), DisplayUtil.getHomeFavorite(app).getLocation());
    }

    @Test
    public void duplicatesAndTheCapAreRefused() throws Exception {
        store.addFavorite(fav("Cafe", 1, 0));
        FavoriteDetailActivity a = open(fav("Cafe", 1, 0), new Intent());
        // Same name and same location as the stored row, so the save is refused as a duplicate,
        // and the screen stays open with save enabled.
        save(a, "Cafe");
        assertEquals(app.getString(R.string.IDS_FAVORITE_EXISTS), dialogText());
        assertTrue(a.saveButton.isEnabled());
        assertFalse(a.isFinishing());

        // Adds 199 favorites to the stored "Cafe", which makes 200 with distinct names and
        // latitudes. The next save must fail and leave the count at 200.
        for (int i = 1; i < 200; i++) {
            store.addFavorite(fav("F" + i, 10 + i, i));
        }
        save(a, "Other");
        assertEquals(app.getString(R.string.IDS_FAVORITE_COULD_NOT_BE_SAVED), dialogText());
        assertTrue(a.saveButton.isEnabled());
        assertEquals(200, store.getFavoriteCount());
    }

    @Test
    public void backAndHomeAskBeforeDiscardingAndExitAsks() {
        FavoriteDetailActivity a = Robolectric.buildActivity(FavoriteDetailActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.name_edit)).setText("Changed");
        // With an edited name, Back returns false, does not finish, and shows the discard question
        // instead.
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
        assertEquals(app.getString(R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE), dialogText());
        yes();
        assertTrue(a.isFinishing());

        a = Robolectric.buildActivity(FavoriteDetailActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.name_edit)).setText("Changed");
        shadowOf(a).clickMenuItem(R.id.menu_home);
        // Menu Home starts nothing until the question is answered yes.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        yes();
        assertNotNull(shadowOf(a).getNextStartedActivity());

        // Exit only asks here; the question is never answered.
        shadowOf(a).clickMenuItem(R.id.menu_exit);
        assertEquals(app.getString(R.string.IDS_EXIT_PRODNAME), dialogText());
    }

    @Test
    public void savingKeepsTheCachedFavoritesInStoreOrderWithTheSavedOneSelected() throws Exception {
        FavoritePlace older = fav("A", 5, 1), newer = fav("B", 6, 2);
        older.setId((int) store.addFavorite(older));
        newer.setId((int) store.addFavorite(newer));
        // A cached list of type 9 holding A at index 0 and B at index 1, keyed by row index,
        // stands in for a list already on screen.
        CachedPoiList list = AppCore.getInstance(app).getPoiListStore().createList((byte) 9);
        Hashtable<Integer, Place> items = new Hashtable<Integer, Place>();
        items.put(0, older);
        items.put(1, newer);
        list.setItems(items);

        save(open(fav("C", 7, 0), new Intent()), "C");
        // After saving C, the list is rebuilt as C, B, A, and the new favorite is at index 0 and
        // selected.
        assertEquals("C", ((Place) list.getItems().get(0)).getName());
        assertEquals("B", ((Place) list.getItems().get(1)).getName());
        assertEquals("A", ((Place) list.getItems().get(2)).getName());
        assertEquals(0, list.getSelectedIndex());
    }
}
