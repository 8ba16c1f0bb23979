package com.jalnetec.app.atlasbook.commonui;

import com.jalnetec.nb.data.Place;

/**
 * One location wizard entry: the chosen place, its label, how it was chosen (selection type; 8 =
 * the current position) and its state (3 = a place is chosen).
 */
public class LocationEntry {

    Place place;
    String label;
    int type;
    int state;

    public Place getPlace() {
        return place;
    }

    public String getLabel() {
        return label;
    }

    public int getType() {
        return type;
    }
}
