/*
 * Stands in for the nb SDK's event at a venue: what is shown and its performances (com.jalnetec.nb.data.Event). Only the members the app calls.
 */
package com.jalnetec.nb.data;

import java.util.ArrayList;
import java.util.List;

public class Event {
    private final EventContent content;
    private final List<EventPerformance> performances = new ArrayList<EventPerformance>();

    public Event(EventContent content) {
        this.content = content;
    }

    public int getEventPerformancesCount() {
        return performances.size();
    }

    public EventPerformance getEventPerformance(int index) {
        return performances.get(index);
    }

    public void addEventPerformance(EventPerformance performance) {
        performances.add(performance);
    }
}
