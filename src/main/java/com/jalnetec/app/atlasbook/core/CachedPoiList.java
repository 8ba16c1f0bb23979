package com.jalnetec.app.atlasbook.core;

import java.util.Hashtable;

/**
 * A result list kept for the list screens: its items (places, search results) keyed 0..n-1 and
 * the selected row.
 */
public class CachedPoiList {

    private final byte type;
    private Hashtable<Integer, Object> items = new Hashtable<Integer, Object>();
    private int selectedIndex;

    CachedPoiList(byte type) {
        this.type = type;
    }

    byte getType() {
        return type;
    }

    public Hashtable<Integer, Object> getItems() {
        return items;
    }

    public void setItems(Hashtable<Integer, ?> items) {
        this.items = (Hashtable) items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
