/*
 * Robolectric tests of the app's entry points: the launcher alias that opens the idle start
 * screen, a blank navigation activity that forwards view intents and extras as a broadcast and
 * records a pending destination, a car-dock activity, and the Home and Exit menu items shared by
 * screens. Each test builds activities in the one Robolectric application and then reads what its
 * shadow recorded: started activities, broadcasts, dialogs and toasts. The pending destination
 * lives in Analytics, outside any activity, so the @After hook clears it after every test.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.feature.Analytics;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.preference.MapTraySetting;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Every activity built here runs in this application, so its shadow collects the broadcasts
     * and started activities of the whole test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, a destination recorded by one blank-nav test would still be pending when
     * the next test starts.
     */
    @After
    public void forgetTheLink() {
        Analytics.setPendingDestination(null);
    }

    @Test
    public void launcherIsTheIdleStartAndShowsTheRefusedSubscription() {
        // A MAIN/LAUNCHER intent limited to this package; resolving it shows which activity the
        // launcher would open.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(BlankIdleActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Robolectric.buildActivity(BlankIdleActivity.class, main).setup();
        // Idling the main looper runs posted work, so the subscription dialog exists before its
        // message is read.
        ShadowLooper.idleMainLooper();
        // Only part of the message is checked: it must contain "70004".
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("70004"));
        // DROIDBIONIC is resolved by class name; its activityInfo names MainViewActivity as
        // targetActivity, which shows that it is an alias and not an activity of its own.
        Intent byName = new Intent().setClassName(app, app.getPackageName() + ".DROIDBIONIC");
        assertEquals(MainViewActivity.class.getName(), app.getPackageManager().resolveActivity(byName, 0).activityInfo.targetActivity);
    }

    private Intent sentBroadcast() {
        // Takes the first broadcast of the test; each caller launches blank nav once, so index 0
        // is that launch's broadcast.
        return shadowOf(app).getBroadcastIntents().get(0);
    }

    @Test
    public void blankNavForwardsUrlsAndDecodesRedirects() {
        // The u parameter holds "geo:1,2" percent-encoded; the test expects it forwarded decoded
        // in the "context" extra and parsed into a Place.
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.facebook.com/l.php?u=geo%3A1%2C2"));
        Activity a = Robolectric.buildActivity(BlankNavActivity.class, geo).setup().get();
        // The activity finishes during setup, having no screen of its own to show.
        assertTrue(a.isFinishing());
        assertEquals(AppBuildConfig.APP2APP_PACKAGE_NAME, sentBroadcast().getAction());
        assertEquals(app.getPackageName(), sentBroadcast().getPackage());
        assertEquals("geo:1,2", sentBroadcast().getStringExtra("context"));
        // The pending destination is only set once posted work runs, so it is read after idling.
        ShadowLooper.idleMainLooper();
        // In "geo:1,2" latitude is 1 and longitude 2, hence the expected 2.0.
        assertEquals(2.0, ((Place) Analytics.getPendingDestination()).getLocation().getLongitude(), 1e-9);
    }

    @Test
    public void aGeoLinkOpensBlankNavAndReachesTheStartWithItsDestination() {
        Intent geo = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:40.7,-74.0"));
        // Manifest check: a plain geo view intent resolves to BlankNavActivity.
        assertEquals(BlankNavActivity.class.getName(), app.getPackageManager().resolveActivity(geo, 0).activityInfo.name);
        Robolectric.buildActivity(BlankNavActivity.class, geo).setup();
        ShadowLooper.idleMainLooper();
        Place destination = (Place) Analytics.getPendingDestination();
        assertEquals(40.7, destination.getLocation().getLatitude(), 1e-9);
        assertEquals(-74.0, destination.getLocation().getLongitude(), 1e-9);
        // After idling, the next activity started from the application is the idle start screen,
        // with the parsed destination already pending.
        assertEquals(BlankIdleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void blankNavForwardsExtrasWithoutOneTouch() {
        // Of these extras, "one_touch" is dropped from the forwarded broadcast and "dest" passes
        // through unchanged.
        Intent extras = new Intent().putExtra("one_touch", "1").putExtra("dest", "Main St");
        Robolectric.buildActivity(BlankNavActivity.class, extras).setup();
        assertEquals("Main St", sentBroadcast().getStringExtra("dest"));
        assertFalse(sentBroadcast().hasExtra("one_touch"));
    }

    @Test
    public void blankNavOnlyToastsDuringMasterClear() {
        // With the master-clear flag set on the shared state manager, blank nav sends no
        // broadcast; it shows the please-wait toast and finishes.
        AppCore.getInstance(app).getStateManager().setMasterClearInProgress(true);
        Activity a = Robolectric.buildActivity(BlankNavActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:1,2")))
                .setup().get();
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(app.getString(R.string.IDS_MASTER_CLEAR_IN_PROGRESS_PLEASE_WAIT), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carDockLeavesCarModeAndStartsTheLauncher() {
        UiModeManager um = (UiModeManager) app.getSystemService(Context.UI_MODE_SERVICE);
        // Car mode is switched on first so the test can see the dock activity turn it off again,
        // back to the normal mode type.
        um.enableCarMode(0);
        Intent dock = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_CAR_DOCK);
        assertEquals(CarDockActivity.class.getName(), app.getPackageManager().resolveActivity(dock, 0).activityInfo.name);
        Activity a = Robolectric.buildActivity(CarDockActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(android.content.res.Configuration.UI_MODE_TYPE_NORMAL, um.getCurrentModeType());
        Intent started = shadowOf(app).getNextStartedActivity();
        // The dock activity starts the launcher alias by its class name.
        assertEquals(app.getPackageName() + ".DROIDBIONIC", started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK is checked by masking the flags, since other flags may be set
        // too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** MainViewActivity leaves Home and Exit to the base; MapTraySetting handles them, then calls it. */
    @Test
    public void homeAndExitRunOnceAndExitClosesEveryScreen() {
        Activity main = Robolectric.buildActivity(MainViewActivity.class).setup().get();
        Activity tray = Robolectric.buildActivity(MapTraySetting.class).setup().get();
        // The same Home and Exit checks run on both screens.
        for (Activity a : new Activity[] {main, tray}) {
            shadowOf(a).clickMenuItem(R.id.menu_home);
            assertEquals(MainViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // A second read returns nothing, so Home started exactly one activity.
            assertNull(shadowOf(a).getNextStartedActivity());
            int shown = ShadowDialog.getShownDialogs().size();
            shadowOf(a).clickMenuItem(R.id.menu_exit);
            // Counted against the number shown before the click, so each Exit press adds exactly
            // one dialog.
            assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        }
        // The latest dialog is the tray's exit prompt; Yes there also finishes the main screen, so
        // Exit closes screens other than the one it was pressed on.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.IDS_EXIT_PRODNAME), shadowOf(prompt).getMessage());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tray.isFinishing());
        assertTrue(main.isFinishing());
    }
}
