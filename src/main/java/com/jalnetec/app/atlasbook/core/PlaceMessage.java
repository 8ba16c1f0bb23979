package com.jalnetec.app.atlasbook.core;

/**
 * One place message in the inbox or the sent box: who sent it to whom, its text, and the place it
 * carries (a name or address and its coordinates).
 */
public class PlaceMessage {

    public final int id;
    public final String from, to, text, place;
    public final double lat, lon;
    public final long time;
    public boolean unread;

    PlaceMessage(int id, String from, String to, String text, String place, double lat, double lon, long time, boolean unread) {
        this.id = id;
        this.from = from;
        this.to = to;
        this.text = text;
        this.place = place;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.unread = unread;
    }
}
