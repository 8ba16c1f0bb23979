package com.jalnetec.app.atlasbook.search;

import android.location.Address;
import android.location.Geocoder;

import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Location;

import java.io.IOException;
import java.util.List;

/**
 * Looks up the address of a GPS fix with Android's Geocoder, then hands the favorite screen an
 * address location (type 3) at the fix; no address shows the lookup's error dialog.
 */
class ReverseGeocodeThread extends Thread {

    private final FavoriteDetailActivity activity;
    private final android.location.Location fix;

    ReverseGeocodeThread(FavoriteDetailActivity activity, String name, android.location.Location fix) {
        super(name);
        this.activity = activity;
        this.fix = fix;
    }

    /** An address location (type 3) at lat, lon with the address's street line and city. */
    static Location toLocation(Address a, double lat, double lon) {
        String street = a.getThoroughfare();
        if (street == null) {
            street = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
        } else if (a.getSubThoroughfare() != null) {
            street = a.getSubThoroughfare() + " " + street;
        }
        return new Location(3, lat, lon, street, a.getLocality());
    }

    @Override
    public void run() {
        final int progress = activity.mapDialogId(3927451);
        activity.handler.post(() -> activity.showDialog(progress));
        Location found = null;
        try {
            List<Address> list = new Geocoder(activity).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                found = toLocation(list.get(0), fix.getLatitude(), fix.getLongitude());
            }
        } catch (IOException e) {
            Logger.warn(this, e.getMessage());
        }
        final Location location = found;
        activity.handler.post(() -> {
            activity.removeDialog(progress);
            if (location != null) {
                activity.applyLocation(location);
            } else {
                activity.showDialog(activity.mapDialogId(3927453));
            }
        });
    }
}
