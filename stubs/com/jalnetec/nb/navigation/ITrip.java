package com.jalnetec.nb.navigation;

/** Stands in for the nb SDK's trip: a route being followed and its navigation state. */
public interface ITrip {
    NavigationState getNavigationState();

    RouteInformation getRouteInfo();

    boolean isPartialRoute();

    RouteParameters getRouteParameters();
}
