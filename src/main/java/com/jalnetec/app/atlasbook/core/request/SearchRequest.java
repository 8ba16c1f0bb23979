package com.jalnetec.app.atlasbook.core.request;

/**
 * A search sent to a search command: a new search (action 0) around a centre for a text, or the
 * next page of the command's running search (action 6).
 */
public class SearchRequest {

    /** Asks for the next page of the running search. */
    public static final int ACTION_NEXT_PAGE = 6;

    private int action;
    private double latitude;
    private double longitude;
    private String text;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** What the results must contain; null for anything. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
