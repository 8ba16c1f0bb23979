package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Android's GPS, as the core sees it. */
public class LocationProvider {
    private final Context context;

    LocationProvider(Context context) {
        this.context = context;
    }

    /** The last GPS fix Android knows, or null. */
    public Location getLastLocation() {
        try {
            return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                    .getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Listens to the GPS again, so a switched provider takes over. */
    public void restart() {
        NavSession.getInstance().handle(7010, null, null);
    }
}
