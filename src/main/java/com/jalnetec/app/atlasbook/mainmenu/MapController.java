/*
 * Drives the tile map of a map screen. init builds the map view and picks a centre from the
 * intent, and the screen passes its lifecycle, menu and Back calls to the matching methods. When
 * there is nothing to show, the map follows the device GPS. The flags tracking and listening
 * record whether to follow and whether this object is registered with the LocationManager; resume
 * and stopUpdates keep them in step. Each fix re-centres the map.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocationEntry;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.CachedPoiList;
import com.jalnetec.app.atlasbook.core.PoiListStore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.map.TileMapFeatureActivity;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.TrafficIncidentPOI;
import com.jalnetec.nb.map.TileMapView;
import com.vznavigator.DROIDBIONIC.R;

import java.util.Hashtable;

/**
 * The map screen's controller: centres the map on the place handed over (map_showpoi_single: the
 * location wizard entry LOC_WIZARD_TYPE) or on the focused item of the cached list named by
 * KEY_OF_CACHE (a place, a search result or a traffic incident), or else on the current position,
 * which it then follows (tracking) while the screen is in front.
 */
public class MapController implements LocationListener {
    private final TileMapFeatureActivity activity;
    private final int layoutResId;
    private TileMapView mapView;
    private boolean tracking;
    /**
     * This is true only while this object is registered for GPS updates, so registration and
     * removal each happen once.
     */
    private boolean listening;

    public MapController(TileMapFeatureActivity activity, int layoutResId) {
        this.activity = activity;
        this.layoutResId = layoutResId;
    }

    public void init() {
        activity.setContentView(layoutResId);
        mapView = new TileMapView(activity);
        ((FrameLayout) activity.findViewById(R.id.tilemap_frame)).addView(mapView);
        Intent intent = activity.getIntent();
        // With no KEY_OF_CACHE extra the lookup uses NO_LIST; a null list leaves item null.
        CachedPoiList list = AppCore.getInstance(activity).getPoiListStore()
                .getList(intent.getIntExtra("KEY_OF_CACHE", PoiListStore.NO_LIST));
        Object item = list == null ? null : list.getItems().get(list.getSelectedIndex());
        LocationEntry single = BookmarkManager.getInstance(activity).get(intent.getStringExtra("LOC_WIZARD_TYPE"));
        // The single-place request wins over the cached list, but only when its bookmark entry
        // exists.
        if (intent.getBooleanExtra("map_showpoi_single", false) && single != null) {
            item = single.getPlace();
        }
        // Search results and traffic incidents are unwrapped to their Place, so the single
        // centring test below covers all three kinds.
        if (item instanceof POI) {
            item = ((POI) item).getPlace();
        } else if (item instanceof TrafficIncidentPOI) {
            item = ((TrafficIncidentPOI) item).getTrafficIncidentPlace();
        }
        // A place without a location counts as nothing to show, so the map follows the position
        // instead.
        if (item instanceof Place && ((Place) item).getLocation() != null) {
            mapView.setCenter(((Place) item).getLocation().getLatitude(), ((Place) item).getLocation().getLongitude());
        } else {
            trackPosition();
        }
    }

    /** Centres on the last fix and follows the next ones. */
    private void trackPosition() {
        tracking = true;
        Location fix = AppCore.getInstance(activity).getLocationProvider().getLastLocation();
        if (fix != null) {
            onLocationChanged(fix);
        }
        resume();
    }

    public void handleMessage(int code, String message) {
        if (message != null) {
            DisplayUtil.showToast(activity, message);
        }
    }

    public void prepareMenu(Menu menu) {
        // The my-location item is offered only when the map is not already following.
        menu.findItem(R.id.map_my_location).setVisible(!tracking);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.map_my_location) {
            trackPosition();
            return true;
        } else if (item.getItemId() == 15) {
            Hashtable<Integer, Object> details = new Hashtable<Integer, Object>();
            details.put(0, getCoordinates()[0] + "," + getCoordinates()[1]);
            ActivityLauncher.openFeedback(activity, "map", details);
            return true;
        }
        return false;
    }

    /** The centre of the map: latitude, longitude. */
    public double[] getCoordinates() {
        return new double[] {mapView.getCenterLatitude(), mapView.getCenterLongitude()};
    }

    public boolean isTracking() {
        return tracking;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** When the map is the home screen, Back asks before the app closes. */
    public boolean handleBackPressed() {
        // Back is taken over by the confirm dialog only when the startup screen is the map;
        // returning false leaves Back to the screen.
        if ("map".equals(RouteHistory.getInstance(activity).getStartupScreen())) {
            activity.showConfirmDialog();
            return true;
        }
        return false;
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public Dialog createDialog(int id) {
        return null;
    }

    /** Follows the GPS again when tracking. */
    public void resume() {
        if (tracking && !listening) {
            try {
                // This asks for updates at most every 1000 ms with no minimum distance; listening
                // is set only after the call succeeds.
                locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
                listening = true;
            } catch (SecurityException e) {
                DisplayUtil.showToast(activity, R.string.IDS_NO_GPS);
            }
        }
    }

    public void pause(boolean finishing) {
        stopUpdates();
    }

    public void stop(boolean finishing) {
        stopUpdates();
    }

    public void destroy() {
        stopUpdates();
        // Updates are removed first, so this listener gets no onLocationChanged once the view is
        // released.
        mapView.release();
    }

    /** Stops following the GPS. */
    public void stopUpdates() {
        // Does nothing when not registered, so pause, stop and destroy can all call it in a row.
        if (listening) {
            locationManager().removeUpdates(this);
            listening = false;
        }
    }

    private LocationManager locationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void onLocationChanged(Location location) {
        mapView.setCenter(location.getLatitude(), location.getLongitude());
    }
}
