/*
 * Stands in for the nb SDK's event venue: a place with its events (com.jalnetec.nb.data.EventPlace). Only the members the app calls.
 */
package com.jalnetec.nb.data;

import java.util.ArrayList;
import java.util.List;

public class EventPlace extends Place {
    private final List<Event> events = new ArrayList<Event>();

    public int getEventsCount() {
        return events.size();
    }

    public Event getEvent(int index) {
        return events.get(index);
    }

    public void addEvent(Event event) {
        events.add(event);
    }
}
