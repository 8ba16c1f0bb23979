package com.jalnetec.app.atlasbook.core.request;

/** An event search: theatres (1008, command 8042) or movies (1009, command 8040). */
public class EventSearchRequest extends SearchRequest {

    private final int eventType;

    public EventSearchRequest(int eventType) {
        this.eventType = eventType;
    }
}
