package com.jalnetec.app.atlasbook.commonui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.ExitListener;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The base of the app's screens. A screen fills its options menu in createOptionsMenu (once) and
 * adjusts it in prepareOptionsMenu (each time it opens); the basic menu's Home and Exit items work
 * here unless the screen handles them itself. The common dialog is built by DialogUtil.
 */
public class BaseActivity extends Activity {

    /** Set while the current event has run Home or Exit on this screen. */
    private boolean answered;

    /** Fills the options menu; called once. */
    public void createOptionsMenu(Menu menu) {
    }

    /** Adjusts the options menu; called each time it opens. */
    public void prepareOptionsMenu(Menu menu) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        createOptionsMenu(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        prepareOptionsMenu(menu);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home and Exit run here unless the screen's own menu code, which may call this after handling
     * them, has run them already.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_home && !answered) {
            ActivityLauncher.goHome(this);
        } else if (item.getItemId() == R.id.menu_exit && !answered) {
            DialogUtil.confirmExit(this, new ExitListener(this));
        }
        answered = false;
        return item.getItemId() == R.id.menu_home || item.getItemId() == R.id.menu_exit
                || super.onOptionsItemSelected(item);
    }

    /** Notes that Home or Exit ran on activity in the current event (goHome, confirmExit). */
    public static void markAnswered(Activity activity) {
        if (activity instanceof BaseActivity) {
            BaseActivity screen = (BaseActivity) activity;
            screen.answered = true;
            new Handler(Looper.getMainLooper()).post(() -> screen.answered = false);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == DialogUtil.COMMON_DIALOG_ID) {
            return DialogUtil.createCommonDialog(this);
        }
        return super.onCreateDialog(id);
    }

    /** Position of the selected list row, -1 for none. */
    public int lastSelectedPosition = -1;

    /** Shows dialog id unless the screen is closing. */
    public void displayDialog(int id) {
        if (!isFinishing()) {
            showDialog(id);
        }
    }

    /** Called when a trip request ends or fails: the screen may ask for another one. */
    protected void enablePreviewButton() {
    }

    /** A message of the map or the core for the screen; logged here. */
    protected void onMapMessage(int code, String message) {
        com.jalnetec.app.util.log.Logger.info(this, "map message " + code + ": " + message);
    }

    /** Asks the user's yes or no; a screen that asks shows its dialog. */
    public void showConfirmDialog() {
    }

    /** The listener of the request shown by dialog dialogId; none by default. */
    protected com.jalnetec.app.atlasbook.core.listener.CoreListener createListener(int dialogId) {
        return null;
    }
}
