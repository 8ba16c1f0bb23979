/*
 * Robolectric tests for two settings screens that both go through the RouteHistory singleton:
 * LanguageSetting and MapTraySetting. A language change runs a series of fileset steps behind a
 * dialog. It commits the language and voice file only when every step succeeds, and it rolls them
 * back after a failure or a cancel. The system property atlasbook.filesets points the steps at a
 * directory of available filesets, and it is cleared after each test. The tray tests check how the
 * four spinner picks are written to storage, read back and compared when Back is pressed.
 */
package com.jalnetec.app.atlasbook.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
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

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndTrayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests read what the activities stored through this same singleton.
     */
    private final RouteHistory settings = RouteHistory.getInstance(app);

    @After
    public void defaultFilesets() {
        // Clearing the property keeps one test's fileset directory from leaking into the tests
        // that follow.
        System.clearProperty("atlasbook.filesets");
    }

    private LanguageSetting pick(int row) {
        LanguageSetting a = Robolectric.buildActivity(LanguageSetting.class).setup().get();
        // Queued setup work runs before the click, so the list is filled when row is clicked.
        ShadowLooper.idleMainLooper();
        shadowOf(a.getListView()).performItemClick(row);
        return a;
    }

    private boolean stored(String fileset) {
        // A fileset counts as stored when a regular file with its name exists under
        // filesDir/filesets.
        return new File(app.getFilesDir(), "filesets/" + fileset).isFile();
    }

    @Test
    public void otherLanguageDownloadsItsFilesetsThenCommits() {
        // Row 1 is a language other than the current one, so a progress dialog shows until the
        // looper is idled.
        LanguageSetting a = pick(1);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        assertEquals("es", settings.getLanguage());
        assertEquals("voice-es", settings.getVoiceFileName());
        // All four filesets (admin, directions, voice and weather) must be on disk before the
        // language commits and the screen hands over to MainViewActivity.
        assertTrue(stored("admin-es") && stored("directions-es") && stored("voice-es") && stored("weather-es"));
        assertTrue(a.isFinishing());
        assertEquals(MainViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentLanguageDoesNothing() {
        // Row 0 is the current language: no dialog opens and the screen stays open.
        LanguageSetting a = pick(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    @Test
    public void stepsRunAdminVoiceWeatherAndAFailedStepRollsBack() throws Exception {
        File dir = new File(app.getFilesDir(), "server");
        dir.mkdirs();
        // The directory offers no voice-es. The admin step therefore succeeds, the voice step
        // fails with "unknown fileset voice-es", and the weather step never stores its file.
        for (String name : new String[] {"admin-es", "poi-categories-es", "directions-es", "weather-es"}) {
            new FileWriter(new File(dir, name)).close();
        }
        System.setProperty("atlasbook.filesets", dir.getPath());
        LanguageSetting a = pick(1);
        ShadowLooper.idleMainLooper();
        // Rollback restores the settings but leaves admin-es, which was already fetched, on disk.
        assertTrue(stored("admin-es"));
        assertFalse(stored("weather-es"));
        assertEquals("unknown fileset voice-es", ShadowToast.getTextOfLatestToast());
        assertEquals("en", settings.getLanguage());
        assertEquals("voice-en", settings.getVoiceFileName());
        assertFalse(a.isFinishing());
    }

    @Test
    public void cancellingRollsBack() {
        LanguageSetting a = pick(1);
        // Cancelling before the looper runs the steps leaves the language at "en" and keeps the
        // screen open.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("en", settings.getLanguage());
        assertFalse(a.isFinishing());
    }

    private MapTraySetting tray() {
        return Robolectric.buildActivity(MapTraySetting.class).setup().get();
    }

    private static void back(MapTraySetting a) {
        // Both down and up events are sent, so the activity sees a complete Back press.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void doneSavesThePicksInStoredForm() {
        MapTraySetting a = tray();
        // There are four slots, and slot 1 defaults to ACC.
        assertEquals(4, a.spinners.length);
        assertEquals("ACC", ((SpinnerItem) a.spinners[1].getSelectedItem()).getValue());
        a.spinners[0].select("AHC");
        a.spinners[3].select(null);
        a.findViewById(R.id.BTN_DONE).performClick();
        // Each slot's value is followed by ';', and a cleared slot contributes nothing. So AHC,
        // ACC, AAMC and a cleared slot 3 give "AHC;ACC;AAMC;;".
        assertEquals("AHC;ACC;AAMC;;", settings.getMapTray());
        assertTrue(a.isFinishing());
    }

    @Test
    public void clearedSlotsAreReadBack() {
        MapTraySetting a = tray();
        a.spinners[3].select(null);
        a.findViewById(R.id.BTN_DONE).performClick();
        // A stored cleared slot, and even ";;;;" where every slot is empty, still produce four
        // spinners when read back.
        assertEquals(4, tray().spinners.length);
        settings.setMapTray(";;;;");
        assertEquals(4, tray().spinners.length);
    }

    @Test
    public void backAsksOnlyWhenThePicksDiffer() {
        // The stored value has a lowercase entry and one that is not recognised. Leaving without
        // changes must still close at once, with no prompt.
        settings.setMapTray("ae;XYZ;");
        MapTraySetting a = tray();
        back(a);
        assertTrue(a.isFinishing());

        a = tray();
        a.spinners[1].select("AID");
        back(a);
        assertFalse(a.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to save your changes?", shadowOf((AlertDialog) ask).getMessage().toString());
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After confirming the save, "ae" is written back as "AE", slot 1 becomes AID, and the
        // saved form keeps two entries.
        assertEquals("AE;AID;", settings.getMapTray());
        assertTrue(a.isFinishing());
    }
}
