package com.jalnetec.app.atlasbook.core.event;

import com.jalnetec.nb.data.EventContent;
import com.jalnetec.nb.data.Place;

/** One event result: where it is, how far, and what it is. */
public class EventListing {
    public Place place;
    public double distance;
    public EventContent content;

    public EventListing(Place place, double distance, EventContent content) {
        this.place = place;
        this.distance = distance;
        this.content = content;
    }
}
