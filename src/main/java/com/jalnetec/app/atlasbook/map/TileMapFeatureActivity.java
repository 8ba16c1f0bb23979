/*
 * Shows a tile map screen and hands nearly all of its work to a MapController built in onCreate
 * with the tile map layout. Lifecycle events, back presses, activity results, map messages and
 * menu selections go to the controller first, and the activity acts only on what the controller
 * leaves unhandled. The activity builds its own options menu from two menu resources plus a
 * feedback entry, and hides the home entry when the stored startup screen is "map". The yes/no
 * confirm dialog is built here only when the controller returns no dialog for the requested id.
 * Most methods call mapController without a null check, so they need onCreate to have run first.
 */
package com.jalnetec.app.atlasbook.map;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.core.listener.CoreListener;
import com.jalnetec.app.atlasbook.mainmenu.MapController;
import com.jalnetec.app.atlasbook.theme.dialog.AlertDialogBuilder;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.log.Logger;
import com.vznavigator.DROIDBIONIC.R;

public class TileMapFeatureActivity extends BaseActivity {
    /**
     * Null until onCreate assigns it; only onMapMessage and onActivityResult guard against null.
     */
    MapController mapController;

    /**
     * Id shared by showConfirmDialog and onCreateDialog, so both must use this constant for the
     * confirm dialog to be built.
     */
    private static final int confirmDialogId = 1006;

    @Override
    protected void onMapMessage(int messageCode, String mapMessage) {
        // The base class sees the message before the controller does.
        super.onMapMessage(messageCode, mapMessage);

        if (mapController != null) {
            mapController.handleMessage(messageCode, mapMessage);
        }
    }

    @Override
    public void createOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.tilemap_menu, menu);

        // The tile map menu's update-location entry is inflated and then hidden, and item 15
        // (feedback) is placed between the two inflated menus.
        menu.findItem(R.id.map_update_location).setVisible(false);
        menu.add(0, 15, 0, R.string.IDS_GIVE_FEEDBACK).setIcon(R.drawable.report_error);

        menuInflater.inflate(R.menu.basic_option_menu, menu);
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // createOptionsMenu only adds items, so the menu is cleared first; without the clear,
            // each prepare would add the entries again.
            menu.clear();
            createOptionsMenu(menu);
        }

        // The controller adjusts the freshly rebuilt menu before the home entry is considered.
        mapController.prepareMenu(menu);
        // hide the home entry when the map is the launch context
        if (RouteHistory.getInstance(this).getStartupScreen().equals("map") && null != menu.findItem(R.id.menu_home)) {
            menu.findItem(R.id.menu_home).setVisible(false);
        }

    }

    @Override
    public void showConfirmDialog() {
        showDialog(confirmDialogId);
    }

    @Override
    protected CoreListener createListener(int dialogId) {
        Logger.debug(this, "[createListener]");
        CoreListener listener = null;
        switch (dialogId) {

            // Dialog id 1 gets the progress unblock listener; every other id uses the base class
            // listener.
            case 1:
                listener = createProgressListener();
                break;
            default:
                listener = super.createListener(dialogId);
        }
        return listener;
    }

    /**
     * Creates the listener used while a progress dialog blocks the UI.
     *
     * @return {@link CoreListener} the listener
     */
    private CoreListener createProgressListener() {
        Logger.debug(this, "[getProgressUnBlockListener]");

        // This activity is passed as both constructor arguments.
        return new ProgressUnblockListener(this, this);
    }

    public double[] getCoordinates() {
        return mapController.getCoordinates();
    }

    public boolean isTracking() {
        return mapController.isTracking();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mapController != null) {
            mapController.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The controller may consume the back press; the default handling runs only when it
        // returns false.
        boolean processKey = mapController.handleBackPressed();
        if (!processKey) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        mapController.onConfigurationChanged(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapController = new MapController(this, R.layout.tilemap_activity);
        // init runs after the controller is constructed with the layout resource.
        mapController.init();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The controller gets the first chance at every id; only a null result reaches the switch,
        // and ids other than confirmDialogId then go to the base class.
        Dialog dialog = mapController.createDialog(id);
        if (null == dialog) {
            switch (id) {
                case confirmDialogId: {

                    AlertDialogBuilder builder = DialogFactory.createConfirmBuilder(this);
                    builder.setPositiveButton(R.string.IDS_YES, new TileMapConfirmYesListener(this))
                            .setNegativeButton(R.string.IDS_NO, new TileMapConfirmNoListener(this))
                            .setOnCancelListener(new TileMapConfirmCancelListener(this));
                    dialog = builder.create();
                    break;
                }
                default:
                    dialog = super.onCreateDialog(id);
            }
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        // The controller is torn down before super.onDestroy.
        mapController.destroy();
        Logger.info("tilemap", "tile map activity destory");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A long press of the menu key that is not canceled is consumed by returning true;
            // every other key event goes to the base class.
            if (event.isLongPress() && !event.isCanceled()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // When the controller does not handle the item, home and exit are acted on here and super
        // is still called, so the result is whatever super returns.
        if (mapController.onOptionsItemSelected(item)) {
            result = true;
        } else {
            // Handle item selection
            switch (item.getItemId()) {
                case R.id.menu_home:
                    ActivityLauncher.goHome(this);
                    break;

                case R.id.menu_exit:
                    DialogUtil.confirmExit(this, new ExitListener(this));
                    break;
            }
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapController.pause(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapController.resume();
    }

    public void stopMapUpdates() {
        mapController.stopUpdates();
    }

    @Override
    protected void onStop() {
        mapController.stop(false);
        super.onStop();
    }
}
