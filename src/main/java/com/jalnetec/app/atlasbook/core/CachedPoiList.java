package com.jalnetec.app.atlasbook.core;

import com.jalnetec.nb.data.Place;

import java.util.Hashtable;

/**
 * A result list kept for the list screens: its places keyed 0..n-1 and the selected row.
 */
public class CachedPoiList {

    private final byte type;
    private Hashtable<Integer, Place> items = new Hashtable<Integer, Place>();
    private int selectedIndex;

    CachedPoiList(byte type) {
        this.type = type;
    }

    byte getType() {
        return type;
    }

    public Hashtable<Integer, Place> getItems() {
        return items;
    }

    public void setItems(Hashtable<Integer, Place> items) {
        this.items = items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
