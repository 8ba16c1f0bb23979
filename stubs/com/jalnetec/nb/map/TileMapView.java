package com.jalnetec.nb.map;

import android.content.Context;
import android.view.View;

import com.jalnetec.nb.navigation.ITrip;

/**
 * Stands in for the map renderer (the tile map view): a plain view that keeps the centre, the
 * zoom and the trip it was given, and draws nothing.
 */
public class TileMapView extends View {
    private double latitude;
    private double longitude;
    private int zoom = 12;
    private ITrip trip;
    private boolean bubbleAutoPosition = true;

    public TileMapView(Context context) {
        super(context);
    }

    public void setCenter(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getCenterLatitude() {
        return latitude;
    }

    public double getCenterLongitude() {
        return longitude;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public int getZoom() {
        return zoom;
    }

    public void showTrip(ITrip trip) {
        this.trip = trip;
    }

    public ITrip getTrip() {
        return trip;
    }

    /** The 3D camera; the plain map has none. */
    public Object getCamera() {
        return null;
    }

    public boolean isBubbleAutoPosition() {
        return bubbleAutoPosition;
    }

    public void setBubbleAutoPosition(boolean auto) {
        bubbleAutoPosition = auto;
    }

    /** Lets go of the trip. */
    public void release() {
        trip = null;
    }
}
