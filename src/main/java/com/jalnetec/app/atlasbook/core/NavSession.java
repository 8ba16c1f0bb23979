package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.jalnetec.app.atlasbook.core.request.NavReply;
import com.jalnetec.app.atlasbook.core.request.RouteRequest;
import com.jalnetec.app.atlasbook.navigation.DownloadDialogActivity;
import com.jalnetec.app.atlasbook.navigation.model.NavModel;
import com.jalnetec.app.atlasbook.navigation.route.ActiveRoute;
import com.jalnetec.app.atlasbook.navigation.route.RouteGuidance;
import com.jalnetec.app.atlasbook.navigation.state.ExitMode;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.NavManeuver;
import com.jalnetec.nb.server.RouteServer;

/**
 * The one trip session: the trip asked for, the planned route, the trip model the navigation
 * screens share, and the navigation commands, answered by the route server. While a trip runs, the
 * fixes of Android's LocationManager move it on and its listeners hear the status.
 */
public class NavSession implements AppCore.RequestHandler, LocationListener {
    private static final int[] COMMANDS = {7003, 7006, 7010, 7014, 7015, 7016, 7022, 7025, 7026,
        7030, 7031, 7033, 7034, 50000, 50003};

    private static NavSession instance;

    private final AppCore core;
    private final RouteServer server = new RouteServer();
    private final NavModel model = new NavModel();
    private final CoreListeners listeners = new CoreListeners();
    private RouteGuidance route;
    private NavTrip pending;
    private int lastRequestId;
    private boolean listening;
    private boolean exitPending;

    private NavSession(AppCore core) {
        this.core = core;
        for (int id : COMMANDS) {
            core.addHandler(id, this);
        }
    }

    /** The session of the current core. */
    public static synchronized NavSession getInstance() {
        AppCore core = AppCore.getInstance();
        if (instance == null || instance.core != core) {
            instance = new NavSession(core);
        }
        return instance;
    }

    public NavModel getModel() {
        return model;
    }

    public CoreListeners getListeners() {
        return listeners;
    }

    /** The trip asked for last, if any. */
    public NavTrip getPendingTrip() {
        return pending;
    }

    /**
     * Asks for a trip between start and destination (null: the current position) and starts the
     * download screen with the action, which plans it.
     */
    public void startTrip(Context context, Place start, Place destination, String action,
            int routeOption, int tripType, boolean resuming) {
        pending = new NavTrip(start == null ? here() : start, destination == null ? here() : destination,
                ++lastRequestId, resuming);
        model.setRouteOption(routeOption);
        Intent intent = new Intent(context, DownloadDialogActivity.class).setAction(action);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The current position as a place (location type 5). */
    private static Place here() {
        Place here = new Place();
        here.setLocation(new com.jalnetec.nb.data.Location(5, 0, 0, null, null));
        return here;
    }

    /** Plans the route of the trip; false when an end has no position (no fix yet). */
    public boolean planRoute(NavTrip trip) {
        double[] from = position(trip.getOrigin());
        double[] to = position(trip.getDestination());
        if (from == null || to == null) {
            return false;
        }
        ITrip planned = server.route(from[0], from[1], to[0], to[1], optionType());
        stopListening();
        model.setTrip(planned);
        // a new plan is not the running trip until it is started (7014), so a late 7015 leaves it
        model.setTripStarted(false);
        model.setEnds(trip.getOrigin(), trip.getDestination());
        model.setNavStatus(1);
        route = new RouteGuidance(planned, trip.getOrigin(), trip.getDestination());
        return true;
    }

    /** The type of the trip's route option. */
    private int optionType() {
        return core.getRouteOptionManager().getOption(model.getRouteOption()).getType();
    }

    private double[] position(Place place) {
        // location type 5 is the current position
        if (place != null && place.getLocation() != null && place.getLocation().getType() != 5) {
            return new double[] {place.getLocation().getLatitude(), place.getLocation().getLongitude()};
        }
        Location fix = getLastLocation();
        return fix == null ? null : new double[] {fix.getLatitude(), fix.getLongitude()};
    }

    /** The last GPS fix Android knows, or null. */
    public Location getLastLocation() {
        try {
            return locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    public boolean isNavigating() {
        return model.isTripStarted();
    }

    public boolean isTripPlanned() {
        return model.getTripState() == 3;
    }

    /** The planned route with this id, or null. */
    public ActiveRoute getRoute(int routeId) {
        return route != null && model.getActiveRouteId() == routeId ? route : null;
    }

    /** Stops the running navigation; with EXIT, the app leaves once the screens close. */
    public void stopNavigation(Context context, ExitMode mode) {
        stop();
        exitPending = mode == ExitMode.EXIT;
    }

    public void cancelRequest(int requestId) {
        if (pending != null && pending.getRequestId() == requestId) {
            pending = null;
        }
    }

    public boolean isExitPending() {
        return exitPending;
    }

    /** A screen that waited for the exit has closed. */
    public void onActivityFinish() {
        exitPending = false;
    }

    private void stop() {
        stopListening();
        model.setTrip(null);
        model.setNavStatus(-1);
        route = null;
    }

    public void handle(int id, Object[] params, RequestCallback callback) {
        RouteRequest request = params != null && params.length > 0 && params[0] instanceof RouteRequest
                ? (RouteRequest) params[0] : null;
        ITrip trip = model.getTrip();
        switch (id) {
            case 7014:
            case 7030:
                model.setTrip(request.getTrip());
                model.setTripStarted(true);
                startListening();
                break;
            case 7010:
                startListening();
                break;
            case 7015:
                // a trip planned after this command was sent is not the running one
                if (model.isTripStarted()) {
                    stop();
                }
                stopListening();
                break;
            case 7003:
            case 7033:
                reply(id, callback, trip);
                return;
            case 7016:
            case 7031:
                if (trip != null) {
                    ITrip recalculated = server.recalculate(trip, request.getLatitude(), request.getLongitude(),
                            optionType());
                    model.setTrip(recalculated);
                    model.setTripStarted(true);
                    reply(id, callback, recalculated);
                    return;
                }
                break;
            case 7006:
                if (trip != null) {
                    reply(id, callback, server.detour(trip));
                    return;
                }
                break;
            case 7034:
                if (route != null && planRoute(new NavTrip(route.getOrigin(), route.getDestination(), 0, false))) {
                    reply(id, callback, model.getTrip());
                    return;
                }
                break;
            case 50000:
            case 50003:
                Logger.info("Analytics", "event " + id);
                break;
            default:
                break;
        }
        if (callback != null) {
            callback.onResult(id, RequestCallback.STATUS_COMPLETE, null);
        }
    }

    private void reply(int id, RequestCallback callback, ITrip trip) {
        if (callback == null) {
            return;
        }
        String name = null;
        if (trip != null && trip.getRouteInfo().getManeuverCount() > 1) {
            NavManeuver next = trip.getRouteInfo().getCollapsedManeuver(1);
            name = next.getText();
        }
        callback.onResult(id, RequestCallback.STATUS_RESULT, new Object[] {new NavReply(trip, null, name)});
        callback.onResult(id, RequestCallback.STATUS_COMPLETE, null);
    }

    private LocationManager locationManager() {
        return (LocationManager) core.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private void startListening() {
        if (!listening) {
            try {
                locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this,
                        Looper.getMainLooper());
                listening = true;
            } catch (SecurityException e) {
                Logger.error(this, "no location permission");
            }
        }
    }

    /** Stops listening to the GPS fixes. */
    public void stopListening() {
        if (listening) {
            locationManager().removeUpdates(this);
            listening = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        ITrip trip = model.getTrip();
        if (trip != null && model.isTripStarted()) {
            int status = server.update(trip, location.getLatitude(), location.getLongitude());
            listeners.fire(trip, status);
        }
    }
}
