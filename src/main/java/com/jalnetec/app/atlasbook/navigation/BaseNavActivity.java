package com.jalnetec.app.atlasbook.navigation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.core.NavTrip;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The base of the dialog-style screens that start a trip: the trip asked for (navTrip), and the
 * GPS check that runs a step once there is a fix.
 */
public abstract class BaseNavActivity extends BaseActivity {
    protected NavTrip navTrip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ignoreSetup();
        super.onCreate(savedInstanceState);
        navTrip = NavSession.getInstance().getPendingTrip();
        if (navTrip == null) {
            // nothing asked for: both ends are the current position (location type 5)
            Place here = new Place();
            here.setLocation(new com.jalnetec.nb.data.Location(5, 0, 0, null, null));
            navTrip = new NavTrip(here, here, 0, false);
        }
    }

    /** Asks the user to confirm the pending step. */
    public void showConfirmDialog() {
    }

    /** Skips the common screen setup; dialog screens have none. */
    public void ignoreSetup() {
    }

    /** Runs step now, or, when it needs the GPS and there is no fix yet, at the first fix. */
    public void runWithGpsCheck(boolean needsGps, final Runnable step) {
        if (!needsGps || AppCore.getInstance(this).getLocationProvider().getLastLocation() != null) {
            step.run();
            return;
        }
        DisplayUtil.showToast(this, R.string.IDS_WAITING_FOR_GPS);
        final LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, new LocationListener() {
                public void onLocationChanged(Location location) {
                    lm.removeUpdates(this);
                    if (!isFinishing()) {
                        step.run();
                    }
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            DisplayUtil.showToast(this, R.string.IDS_NO_GPS);
            finish();
        }
    }
}
