/*
 * Covers two screens, the licence panel and the custom POI notice. The licence tests build the
 * panel with or without the force_input_license extra and submit keys through its field and
 * button. They check the progress dialog and the not-registered message, the local format check,
 * purchase rows with links, the forced mode's hidden home item and exit prompt, and the prompt
 * before an edited key is dropped. The notice tests pass a category name and an insert flag and
 * check that yes stores the category's fileset and closes, that no deletes it, and that yes
 * outside insert mode opens the main menu.
 */
package com.jalnetec.app.atlasbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.mainmenu.MainViewActivity;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.vznavigator.DROIDBIONIC.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class LicenceAndNoticeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The cast to AlertDialog fails if the latest dialog is another kind, such as the themed
     * progress dialog, so call this only once that one is gone.
     */
    private static String message(Dialog d) {
        return shadowOf((AlertDialog) d).getMessage().toString();
    }

    /**
     * forced sets the force_input_license extra that the forced-mode test relies on; the panel
     * goes through its full setup before it is returned.
     */
    private LicensePanelActivity licencePanel(boolean forced) {
        Intent i = new Intent(app, LicensePanelActivity.class).putExtra("force_input_license", forced);
        return Robolectric.buildActivity(LicensePanelActivity.class, i).setup().get();
    }

    /**
     * Types the key into the field and clicks submit, the same path a user takes; nothing runs
     * past what the click does until the caller drains the looper.
     */
    private void submit(LicensePanelActivity a, String key) {
        ((EditText) a.findViewById(R.id.license_key)).setText(key);
        a.findViewById(R.id.license_panel_submit).performClick();
    }

    @Test
    public void wellFormedKeyIsRefusedByTheServerAndTheRefusalShown() {
        // A fresh panel fills the field with the ABNV5- prefix. A lowercase key of the accepted
        // shape shows the progress dialog at once; only after the looper drains is that dialog
        // gone and the not-registered message shown with the key as typed, and no screen is
        // started.
        LicensePanelActivity a = licencePanel(false);
        assertEquals("ABNV5-", ((EditText) a.findViewById(R.id.license_key)).getText().toString());
        submit(a, "abnv5-1234");
        Dialog validating = ShadowDialog.getLatestDialog();
        assertTrue(validating instanceof ThemedProgressDialog && validating.isShowing());
        ShadowLooper.idleMainLooper();
        assertFalse(validating.isShowing());
        assertEquals("The license key abnv5-1234 is not registered.", message(ShadowDialog.getLatestDialog()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void keyFormatCheckSendsNothing() {
        LicensePanelActivity a = licencePanel(false);
        // ABNV5-123 has one digit fewer than the accepted abnv5-1234 and XBNV5-12345 starts with
        // another letter; each must give the invalid-licence message without setting
        // pendingLicense, so the stored key stays empty.
        for (String key : new String[] {"ABNV5-123", "XBNV5-12345"}) {
            submit(a, key);
            ShadowLooper.idleMainLooper();
            assertEquals(a.getString(R.string.IDS_INVALID_LICENSE_MSG), message(ShadowDialog.getLatestDialog()));
            assertFalse(a.pendingLicense);
        }
        assertEquals("", RouteHistory.getInstance(app).getLicenseKey());
    }

    @Test
    public void purchaseRowWithALinkOpensIt() {
        // The three lines become two rows: the first carries its link as a clickable span, the
        // second has no span. Clicking the span must start an ACTION_VIEW intent for exactly that
        // address.
        app.getSharedPreferences("route_history", 0).edit()
                .putString("purchase_info", "Buy online\nhttp://example.com/buy\nCall us\n").commit();
        LicensePanelActivity a = licencePanel(false);
        LinearLayout rows = a.findViewById(R.id.license_purchase_info);
        assertEquals(2, rows.getChildCount());
        assertFalse(((TextView) rows.getChildAt(1)).getText() instanceof Spanned);
        TextView buy = (TextView) rows.getChildAt(0);
        ClickableSpan[] link = ((Spanned) buy.getText()).getSpans(0, buy.length(), ClickableSpan.class);
        link[0].onClick(buy);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.com/buy", view.getDataString());
    }

    @Test
    public void forcedModeHidesHomeAndBackAsksToExit() {
        // A stored key replaces the bare prefix in the field. In forced mode the home item is
        // hidden once the menu is prepared, and back returns false and opens an exit prompt
        // instead; confirming the prompt finishes the panel.
        RouteHistory.getInstance(app).setLicenseKey("ABNV5-OLD99");
        LicensePanelActivity a = licencePanel(true);
        assertEquals("ABNV5-OLD99", ((EditText) a.findViewById(R.id.license_key)).getText().toString());
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_home).isVisible());
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Atlasbook?", message(exit));
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeAsksBeforeDroppingAnEditedKey() {
        // An edited key makes home ask first, starting nothing; only the positive answer, once the
        // looper drains, starts the main menu.
        LicensePanelActivity a = licencePanel(false);
        ((EditText) a.findViewById(R.id.license_key)).setText("ABNV5-77");
        shadowOf(a).clickMenuItem(R.id.menu_home);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.IDS_CHANGES_WILL_BE_LOST_CONTINUE), message(ask));
        assertNull(shadowOf(a).getNextStartedActivity());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MainViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A notice for the category Coffee; insert sets custompoi_insert, which decides what yes does.
     */
    private NotificationCustomPOIScreen notice(boolean insert) {
        Intent i = new Intent(app, NotificationCustomPOIScreen.class)
                .putExtra("custompoi_name", "Coffee").putExtra("custompoi_insert", insert);
        return Robolectric.buildActivity(NotificationCustomPOIScreen.class, i).setup().get();
    }

    @Test
    public void acceptDownloadsTheCategoryUnderThePopupAndCloses() {
        // The message names the category. Yes shows a progress dialog; after the looper drains,
        // filesets/custompoi-coffee must be a file in the files dir, the dialog must be closed and
        // the notice finishing. The file name is the category name in lower case, so Coffee gives
        // custompoi-coffee.
        NotificationCustomPOIScreen a = notice(true);
        assertEquals("Add the Coffee locations to your categories?",
                ((TextView) a.findViewById(R.id.message_text)).getText().toString());
        a.findViewById(R.id.yes_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThemedProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper();
        assertTrue(new File(app.getFilesDir(), "filesets/custompoi-coffee").isFile());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void declineDeletesTheFilesetAndOutsideInsertAcceptGoesHome() throws Exception {
        // An empty fileset file is made first so that the test can see no delete it.
        File fileset = new File(app.getFilesDir(), "filesets/custompoi-coffee");
        fileset.getParentFile().mkdirs();
        new FileWriter(fileset).close();
        NotificationCustomPOIScreen a = notice(true);
        a.findViewById(R.id.no_btn).performClick();
        assertFalse(fileset.exists());
        assertTrue(a.isFinishing());

        // A second notice without insert: yes must start the main menu.
        a = notice(false);
        a.findViewById(R.id.yes_btn).performClick();
        assertEquals(MainViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
