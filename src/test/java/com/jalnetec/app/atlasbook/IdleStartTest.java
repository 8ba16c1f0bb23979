/*
 * Drives the idle-start screen under Robolectric through each way it hands over at launch. Without
 * a trip it shows an error dialog. A planned trip is resumed in the route view. A master clear, a
 * fileset download or a missing network each finish it with a toast or a started screen. A
 * shortcut request waits for a chosen place. Each case first sets the app's shared state (trip
 * session, state manager, favourites, network) and only then builds the screen with idle(), so
 * that order matters; results are read only through shadows of dialogs, toasts, started intents
 * and result intents.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlace;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdleStartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds the idle screen through its full create-start-resume setup, then drains the main
     * looper so that work posted during setup has run before the caller looks at dialogs, toasts
     * or whether it is finishing.
     */
    private Activity idle() {
        Activity a = Robolectric.buildActivity(BlankIdleActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * A place named after its latitude, fixed at longitude -74: place(41) is named P41.0, and the
     * shortcut test shows it giving the URI geo:41.0,-74.0.
     */
    private static Place place(double lat) {
        Place p = new Place();
        p.setName("P" + lat);
        p.setLocation(new Location(0, lat, -74, null, null));
        return p;
    }

    @Test
    public void withoutATripTheRefusedSubscriptionShowsItsErrorAndOkCloses() {
        // With no trip set up, the latest dialog is the error one and its message must carry the
        // code 70004; clicking its positive button and draining the looper must finish the screen.
        Activity a = idle();
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(error).getMessage().toString().contains("70004"));
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPlannedTripIsListedInTheMainMenuAndResumed() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A trip started from a plain activity first starts the download dialog screen; building
        // that screen from the started intent and idling lets the trip settle before the menu is
        // checked.
        NavSession.getInstance().startTrip(from, place(40), place(40.01), "plan_trip", -1, 0, false);
        Robolectric.buildActivity(DownloadDialogActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MainViewActivity menu = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        assertEquals(app.getString(R.string.IDS_NAVIGATION),
                ((ListView) menu.findViewById(R.id.main_menu_list)).getAdapter().getItem(0));
        // The idle screen must now finish, and the loop skips other intents the application
        // started until it reaches the one for the route view, which must carry the resume_if_any
        // action.
        Activity a = idle();
        assertTrue(a.isFinishing());
        Intent resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (resume != null && !ViewRouteActivity.class.getName().equals(resume.getComponent().getClassName())) {
            resume = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("resume_if_any", resume.getAction());
    }

    @Test
    public void masterClearFilesetsAndNoNetworkEachHandOver() {
        AppCore core = AppCore.getInstance(app);
        // Three hand-overs share one test, so each step undoes the state the step before set: the
        // master clear is switched off before the download starts, and the download is completed
        // before the network is removed.
        core.getStateManager().setMasterClearInProgress(true);
        assertTrue(idle().isFinishing());
        assertEquals(app.getString(R.string.IDS_MASTER_CLEAR_IN_PROGRESS_PLEASE_WAIT), ShadowToast.getTextOfLatestToast());
        core.getStateManager().setMasterClearInProgress(false);
        core.getStateManager().startFilesetDownload();
        // While a fileset download runs, the screen shows the wait toast and starts the screen
        // whose class name has the app's package suffix.
        idle();
        assertEquals(app.getString(R.string.IDS_FILESET_DOWNLOAD_WAIT), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith(".DROIDBIONIC"));
        core.getStateManager().startFilesetDownload().onDownloadComplete();
        // With no active network info, the screen must finish and start that same screen again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = idle();
        assertTrue(offline.isFinishing());
        assertTrue(shadowOf(offline).getNextStartedActivity().getComponent().getClassName().endsWith(".DROIDBIONIC"));
    }

    @Test
    public void shortcutWaitsForAPlaceAndReturnsIt() {
        // The shortcut screen is built first, then the idle screen finishes and the shortcut
        // screen starts itself again to wait for a place. Setting a place under its key in the
        // bookmark manager must complete it with RESULT_OK, a geo intent and the place's name as
        // the label.
        ShortcutCreateActivity s = Robolectric.buildActivity(ShortcutCreateActivity.class).setup().get();
        Activity a = idle();
        assertTrue(a.isFinishing());
        assertEquals(ShortcutCreateActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        BookmarkManager.getInstance(app).setPlace(ShortcutCreateActivity.KEY, place(41));
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent go = shadowOf(s).getResultIntent().getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals("geo:41.0,-74.0", go.getData().toString());
        assertEquals("P41.0", shadowOf(s).getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    @Test
    public void aNamelessFavoriteMakesAShortcutLabelledAsTheChooserShowsIt() throws Exception {
        // A favourite whose place has an empty name is listed by the chooser under its street
        // line, 9 Fit St, and clicking that first row must give the shortcut the same label.
        AppCore.getInstance(app).getDataManager().getFavoriteStore()
                .addFavorite(new FavoritePlace(new Place("", new Location(1, 33.6, -117.8, "9 Fit St", "Irvine"))));
        ShortcutCreateActivity s = Robolectric.buildActivity(ShortcutCreateActivity.class).setup().get();
        Activity chooser = Robolectric.buildActivity(LocWizardChooseListActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The chooser's list is the first child of its content view, so the rows are read from
        // there.
        ListView rows = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("9 Fit St", rows.getAdapter().getItem(0));
        shadowOf(rows).performItemClick(0);
        assertEquals("9 Fit St", shadowOf(s).getResultIntent().getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }
}
