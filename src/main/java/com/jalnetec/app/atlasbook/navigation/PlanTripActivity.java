/*
 * Lets the user pick a start location for a destination, choose a route option and preview or plan
 * the trip through NavSession.startTrip. The start and destination are entries in BookmarkManager
 * named by keys from the intent. getDestinationName reads the destination entry and also sets
 * destinationPlace, which drives the destination checks, the trip type and the menu. The route
 * option is registered with RouteOptionManager on creation and released in finish, and onDestroy
 * removes both bookmark keys. When either end is the current location, null is passed to startTrip
 * for that end.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppBuildConfig;
import com.jalnetec.app.atlasbook.DebugFlags;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.commonui.LocationEntry;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.favorites.FavoritePlaces;
import com.jalnetec.app.atlasbook.core.location.emulation.EmulatedGps;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.preference.RouteOption;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.GpsSettingsHelper;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import java.util.Hashtable;

public class PlanTripActivity extends BaseActivity {
    /**
     * Debug-only menu ids, set well above the ids 1, 2, 37 and 43 used by the other items.
     */
    private static final int DUMP_MEMORY_ITEM_ID = 1000000;

    private static final int GPS_SWITCH_ITEM_ID = 1000001;

    /**
     * Handle returned by registerRouteOption; it is passed to startTrip and released in finish.
     */
    int routeOptionKey;

    /**
     * Bookmark key of the destination entry; reverseTrip swaps it with startKey.
     */
    private String destKey;

    LocWizardDropDownBtn startLocationButton;

    Button previewButton;

    private RouteOption routeOptionSettings;

    private String startKey;

    private TextView optionButton;

    private ImageView optionIcon;

    private TextView destinationText;

    /**
     * Set only by getDestinationName when destKey is found; otherwise it keeps its earlier value,
     * which is null at start.
     */
    private Place destinationPlace;

    Context context = this;

    /**
     * registerRouteOption returns the option handle kept in routeOptionKey; finish() releases that
     * same handle.
     */
    private void loadRouteOption(int optionId) {
        // optionId is -1 when the intent carries no nav_route_option_key extra.
        routeOptionSettings = AppCore.getInstance(this).getRouteOptionManager().getOption(optionId);
        routeOptionKey = AppCore.getInstance(this).getRouteOptionManager().registerRouteOption(routeOptionSettings, false);
    }

    void previewTrip(String action) {
        // The checks run in order: no destination, then identical ends. Each shows a toast and
        // re-enables the preview button.
        if (!hasDestination()) {
            DisplayUtil.showToast(context, R.string.IDS_SELECT_DESTINATION);
            previewButton.setEnabled(true);
            return;
        } else if (isSameStartAndDestination()) {
            DisplayUtil.showToast(context,
                    R.string.IDS_DESTINATION_AND_START_LOCATIONS);
            previewButton.setEnabled(true);
            return;
        } else {
            IncidentFormatter.trace("Preview Button is clicked");
            if (isCurrentLocationStart()) {
                // When both ends are the current location, no trip is started and the preview
                // button stays as it is.
                if (!isCurrentLocationDestination()) {
                    NavSession.getInstance().startTrip(context, null, getDestPlace(), action, routeOptionKey,
                            getTripType(), false);
                }
            } else {
                if (isCurrentLocationDestination()) {
                    NavSession.getInstance().startTrip(context, getStartPlace(), null, action, routeOptionKey,
                            getTripType(), false);
                } else {
                    NavSession.getInstance().startTrip(context, getStartPlace(), getDestPlace(), action, routeOptionKey,
                            getTripType(), false);
                }
            }
        }
    }

    private void initViews() {

        // Runs again on every configuration change, so the layout and a new start button are
        // rebuilt each time.
        setContentView(R.layout.navigation_main_activity);

        TextView title = (TextView) findViewById(R.id.navigation_main_route_options_title);
        title.setText(getString(R.string.IDS_ROUTE_OPTIONS) + ": ");

        DialogUtil.setTitleText(this, (TextView) findViewById(R.id.plan_trip_title),

                R.string.IDS_PLAN_TRIP);

        // The start and destination keys come from the intent on the first call, so a reversed trip
        // stays reversed, and are removed from BookmarkManager in onDestroy.
        if (startKey == null) {
            startKey = getIntent().getStringExtra("nav_locwizard_start_key");
        }

        LinearLayout container = (LinearLayout) findViewById(R.id.navigation_main_start_parent);

        startLocationButton = new LocWizardDropDownBtn(this);
        startLocationButton.setHasPrefix(false);
        // setType is given the current startKey, so after a reverse the rebuilt button keeps the
        // swapped start.
        startLocationButton.setType(startKey, 3);
        container.addView(startLocationButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        startLocationButton.setOnContentChangedListener(new StartLocationChangedListener(this));

        if (Build.VERSION.SDK_INT > 8) {
            if (AppBuildConfig.DEVICE_MANUFACTURER.equalsIgnoreCase("motorola")) {
                startLocationButton.getTextView().setTextColor(getResources().getColor(R.color.black));
            }
        }

        if (destKey == null) {
            destKey = getIntent().getStringExtra("nav_locwizard_dest_key");
        }

        title = (TextView) findViewById(R.id.navigation_main_destination_title);
        title.setText(getString(R.string.IDS_DESTINATION) + ": ");

        destinationText = (TextView) findViewById(R.id.navigation_main_destination_text);
        // Also loads destinationPlace, so it must run before anything checks for a destination.
        destinationText.setText(getDestinationName());

        optionIcon = (ImageView) findViewById(R.id.navigation_main_option_btn);

        optionButton = (TextView) findViewById(R.id.navigation_main_option_button);

        // set the option text color back to black
        if (Build.VERSION.SDK_INT > 8) {
            if (AppBuildConfig.DEVICE_MANUFACTURER.equalsIgnoreCase("motorola")) {
                optionButton.setTextColor(getResources().getColor(R.color.black));
            }
        }

        optionButton.setOnClickListener(new RouteOptionClickListener(this));

        previewButton = (Button) findViewById(R.id.btn_preview);
        // previewClickListener is a field initializer, which runs at construction before onCreate,
        // so it is set by this point.
        previewButton.setOnClickListener(previewClickListener);
    }

    private View.OnClickListener previewClickListener = new PreviewClickListener(this);

    /**
     * Compares the two locations when both are known. Otherwise it counts as the same only for
     * trip type 1. Example: start is the current location with no place and destination is a
     * chosen place gives type 3, so not the same.
     */
    private boolean isSameStartAndDestination() {
        Location loc1 = null;
        Location loc2 = null;
        if (startLocationButton != null && null != startLocationButton.getPlace()) {
            loc1 = startLocationButton.getPlace().getLocation();
        }
        if (null != destinationPlace) {
            loc2 = destinationPlace.getLocation();
        }
        if (loc1 != null && loc2 != null) {
            return loc1.sameLocation(loc2);
        } else {
            return getTripType() == 1;
        }
    }

    /**
     * -1 with no destination, 1 when both ends are the current location, 2 for a chosen start with
     * the current location as destination, and 3 for every other case.
     */
    private byte getTripType() {
        byte tripType = -1;
        if (null != destinationPlace) {
            if (isCurrentLocationStart()) {
                if (isCurrentLocationDestination()) {
                    tripType = 1;
                } else {
                    tripType = 3;
                }
            } else {
                if (isCurrentLocationDestination()) {
                    tripType = 2;
                } else {
                    tripType = 3;
                }
            }
        }
        return tripType;
    }

    private boolean isCurrentLocationDestination() {
        // True only if destKey is stored and its entry has the current-position selection type.
        if ((BookmarkManager.getInstance(this).contains(destKey))
                && (BookmarkManager.getInstance(this).get(destKey).getType() == LocWizardDropDownBtn.SELECTION_CURRENT_POSITION)) {
            return true;
        }
        return false;
    }

    private void openHome() {
        ActivityLauncher.goHome(this);
    }

    /**
     * Key 0 holds the destination location when one is known. Key 3 holds the chosen start, or
     * else the device's last location, or 0,0 when there is none. A null start also falls through
     * to the device location.
     */
    private void sendNavInput() {
        Hashtable<Integer, Object> params = new Hashtable<Integer, Object>();
        Place dest = getDestPlace();
        Place start = getStartPlace();
        Location l = null;
        if (dest != null) {
            params.put(0, dest.getLocation());
        }
        l = new Location();
        if (start != null && !isCurrentLocationStart()) {
            l = start.getLocation();
        } else {
            android.location.Location location = AppCore.getInstance(getApplicationContext()).getLocationProvider()
                    .getLastLocation();
            if (location != null) {
                l.setLatitude(location.getLatitude());
                l.setLongitude(location.getLongitude());
            } else {
                l.setLatitude(0);
                l.setLongitude(0);
            }
        }
        params.put(3, l);
        ActivityLauncher.openFeedback(this, "nav_input", params);
    }

    private boolean canReverseTrip() {
        return hasDestination();
    }

    private String getDestinationName() {
        String result = "";
        // Returns "" when destKey is not stored, and leaves destinationPlace unchanged in that
        // case.
        if (BookmarkManager.getInstance(this).contains(destKey)) {
            LocationEntry dest = BookmarkManager.getInstance(this).get(destKey);
            destinationPlace = dest.getPlace();
            result = destinationPlace.getName();

            // if destination is current location.
            if (destinationPlace.getLocation().getType() == 5) {
                result = getString(R.string.IDS_CURRENT_LOCATION);
            } else {
                // if name is empty, try a formatted address or the name
                // of the entry
                if (result == null || result.equals("")) {
                    boolean full = true;
                    result = DisplayUtil.formatAddress(destinationPlace.getLocation(), full);
                }
                if ((result == null || result.equals(""))) {
                    result = dest.getLabel();
                }
                if (!(result == null || "".equals(result))) {
                    // for "Home" and "Work" use the name of the entry
                    if (result.equalsIgnoreCase(context.getString(R.string.IDS_HOME))
                            || result.equalsIgnoreCase(context.getString(R.string.IDS_WORK))) {
                        result = dest.getLabel();
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void enablePreviewButton() {
        super.enablePreviewButton();
        // Guarded because the button exists only after initViews.
        if (null != previewButton) {
            previewButton.setEnabled(true);
        }
    }

    void setOptionText(String text) {
        if (null != optionButton) {
            optionButton.setText(text);
        }
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        // Rebuilt from scratch on each call, so the items follow the current destination and there
        // are no duplicates.
        menu.clear();
        // Add item to add it to favorites!
        if (null != destinationPlace) {
            int favoriteId = AppCore.getInstance(context).getDataManager().getFavoriteStore()
                    .findFavorite(destinationPlace.getName(), destinationPlace.getLocation());
            // && binds tighter than ||, so "edit" is offered when a favorite matches, or when the
            // name is home and a home favorite exists, or when it is work and a work favorite
            // exists.
            if (favoriteId != -1 || FavoritePlaces.isHomeName(destinationPlace.getName())
                    && null != DisplayUtil.getHomeFavorite(getApplicationContext())
                    || FavoritePlaces.isWorkName(destinationPlace.getName())
                    && null != DisplayUtil.getWorkFavorite(getApplicationContext())) {
                menu.add(0, 37, 0, context
                        .getString(R.string.IDS_EDIT_FAVORITE)).setIcon(
                        R.drawable.edit_fav);
            } else {
                menu.add(0, 37, 0,
                        context.getString(R.string.IDS_ADD_TO_FAVORITES)).setIcon(
                        R.drawable.menu_add_fav);
            }

            // Add trip summary item
            menu.add(0, 1, 0,
                    context.getString(R.string.IDS_TRIP_SUMMARY))
                    .setIcon(R.drawable.menu_trip_summary);
        }

        // Add item to reverse trip order
        menu.add(0, 2, 0, context.getString(R.string.IDS_REVERSE_TRIP))
                .setIcon(R.drawable.menu_reverse_trip).setEnabled(canReverseTrip());

        // Add item to hold feedback view
        menu.add(0, 43, 1, context
                .getString(R.string.IDS_GIVE_FEEDBACK)).setIcon(
                R.drawable.report_error);

        getMenuInflater().inflate(R.menu.basic_option_menu, menu);

        // For test and debugging build, Enable Dump Memory option menu item
        if (DebugFlags.isDebug()) {
            menu.add(0, DUMP_MEMORY_ITEM_ID, 0, "Dump Memory").setIcon(R.drawable.menu_clear);
            menu.add(0, GPS_SWITCH_ITEM_ID, 0, "GPS Switch");
        }

    }

    void setOptionIcon(int resId) {
        optionIcon.setImageResource(resId);
    }

    public boolean isCurrentLocationStart() {
        // Selection type 1 is what this class treats as the current location.
        return startLocationButton.getSelectionType() == 1;
    }

    public Place getStartPlace() {
        return startLocationButton.getPlace();
    }

    public Place getDestPlace() {
        return destinationPlace;
    }

    @Override
    public void finish() {
        // Releases the handle registered in loadRouteOption.
        AppCore.getInstance(this).getRouteOptionManager().release(routeOptionKey);
        super.finish();
    }

    protected void reverseTrip() {
        if (canReverseTrip()) {
            // Locals shadow the fields here; the old start key is read from the button, not from
            // the field.
            String startKey = startLocationButton.getKey();
            String destKey = this.destKey;
            startLocationButton.setType(destKey, 3);
            startLocationButton.refresh();
            this.destKey = startKey;
            this.startKey = destKey;

            // Reloads destinationPlace from the new destKey. If that key is not stored, the old
            // place stays and the text becomes empty.
            destinationText.setText(getDestinationName());
        }
    }

    public boolean hasDestination() {
        return destinationPlace != null;

    }

    void refreshOptionSettings() {
        // The GPS settings check runs on every refresh, including each time the window gains
        // focus.
        GpsSettingsHelper.checkSettings(this);

        if (null != routeOptionSettings) {
            setOptionIcon(routeOptionSettings.getIconResId());
            setOptionText(routeOptionSettings.getLabel(context));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Views are rebuilt before refreshOptionSettings writes the option icon and text into
        // them.
        initViews();
        refreshOptionSettings();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the route option screen keeps its choice under routeOptionKey; the refresh on focus shows it
        routeOptionSettings = AppCore.getInstance(this).getRouteOptionManager().getOption(routeOptionKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogUtil.initWindow(this);

        initViews();
        // The option must be registered before previewTrip below, which passes routeOptionKey to
        // startTrip.
        loadRouteOption(getIntent().getIntExtra("nav_route_option_key", -1));

        if (getIntent().getAction() != null) {
            if ("plan_trip".equals(getIntent().getAction())) {
                previewTrip("plan_trip");
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog result = null;
        switch (id) {
            case DialogUtil.COMMON_DIALOG_ID: {
                result = DialogUtil.createCommonDialog(this);
                break;
            }
            default:
                result = null;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Runs after any reverse, so both keys are removed whatever their final roles.
        BookmarkManager.getInstance(this).remove(startKey);
        BookmarkManager.getInstance(this).remove(destKey);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Whatever case runs, super is called and its result is returned. Ids from the basic menu
        // other than home and exit reach the default case and are logged as errors.
        switch (item.getItemId()) {
            case 1: // trip summary
                previewTrip("plan_trip_map");
                break;
            case 2: // reverse trip
                reverseTrip();
                break;

            case 37: // add or edit favorite
                ActivityLauncher.openFavoriteEditor(this, destinationPlace);
                break;
            case 43: // give feedback
                sendNavInput();
                break;
            case R.id.menu_home: {
                openHome();
                break;
            }

            case R.id.menu_exit:
                DialogUtil.confirmExit(this, new ExitListener(this));
                break;

            case DUMP_MEMORY_ITEM_ID:
                IncidentFormatter.releaseMemory(111);
                break;

            case GPS_SWITCH_ITEM_ID:
                // Toggles emulated GPS, shows its new state and then restarts the GPS manager.
                EmulatedGps.toggle();
                DisplayUtil.showToast(this, "Active Emulated GPS: "
                        + EmulatedGps.isActive());
                AppCore.getInstance().getGpsManager().restart();
                break;

            default:
                Logger.error(this, "Wrong Case .");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables preview every time the screen returns to the foreground.
        previewButton.setEnabled(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            refreshOptionSettings();
        }
    }
}
