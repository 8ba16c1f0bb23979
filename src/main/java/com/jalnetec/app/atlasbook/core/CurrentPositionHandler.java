/*
 * Answers one position request through the callback. It first reports start, then answers at once
 * from the GPS provider's last known fix. Without one, it registers for GPS updates and races the
 * first fix against a timer, and each of the two removes the other.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Command 8036, the current position: the GPS provider's last known fix, or else its next fix
 * within TIMEOUT_MS. Reports start, then a result (data[0] is the android.location.Location), an
 * error, or a timeout.
 */
class CurrentPositionHandler implements AppCore.RequestHandler {

    static final long TIMEOUT_MS = 30000;

    private final Context context;

    CurrentPositionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handle(final int id, Object[] params, final RequestCallback callback) {
        callback.onResult(id, RequestCallback.STATUS_START, null);
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                callback.onResult(id, RequestCallback.STATUS_RESULT, new Object[] {last});
                return;
            }
            // The timeout sits in a one-element array because the listener, created before the
            // Runnable, must refer to it and an anonymous class can only capture final variables.
            final Runnable[] timeout = new Runnable[1];
            final LocationListener listener = new LocationListener() {
                public void onLocationChanged(Location location) {
                    manager.removeUpdates(this);
                    handler.removeCallbacks(timeout[0]);
                    callback.onResult(id, RequestCallback.STATUS_RESULT, new Object[] {location});
                }
            };
            timeout[0] = new Runnable() {
                public void run() {
                    manager.removeUpdates(listener);
                    callback.onResult(id, RequestCallback.STATUS_TIMEOUT, null);
                }
            };
            // A minimum time and distance of 0 ask for every fix. Fixes arrive on the main looper,
            // the same thread the timeout runs on, so the listener and the timeout never run at
            // the same time.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
            handler.postDelayed(timeout[0], TIMEOUT_MS);
        } catch (RuntimeException e) {
            // no such provider, or no permission
            callback.onResult(id, RequestCallback.STATUS_ERROR, null);
        }
    }
}
