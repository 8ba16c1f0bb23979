package com.jalnetec.app.atlasbook.core.request;

import com.jalnetec.nb.navigation.ITrip;

/** The answer of a route command: the route, and the first maneuver of a recalculated one. */
public class NavReply {
    private final ITrip route;
    private final String recalcImage;
    private final String recalcName;

    public NavReply(ITrip route, String recalcImage, String recalcName) {
        this.route = route;
        this.recalcImage = recalcImage;
        this.recalcName = recalcName;
    }

    public ITrip getRoute() {
        return route;
    }

    public String getRecalcImage() {
        return recalcImage;
    }

    public String getRecalcName() {
        return recalcName;
    }
}
