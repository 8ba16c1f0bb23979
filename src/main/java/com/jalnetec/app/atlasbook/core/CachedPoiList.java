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

    private final Hashtable<String, Object> extras = new Hashtable<String, Object>();
    private final Hashtable<Integer, Boolean> routeSettings = new Hashtable<Integer, Boolean>();
    private com.jalnetec.nb.data.GPSPositionData gpsFix;
    private int totalCount;
    private boolean released;
    int id;

    /** The list's id in the store. */
    public int getId() {
        return id;
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /** Whether Go opens the route settings first for the item at index. */
    public boolean isRouteSettingEnabled(int index, android.content.Context context) {
        return Boolean.TRUE.equals(routeSettings.get(index));
    }

    public void setRouteSettingEnabled(int index, boolean enabled) {
        routeSettings.put(index, enabled);
    }

    /** The search server answers each page at once: no page is ever on its way. */
    public boolean hasPendingResults() {
        return false;
    }

    public boolean hasMoreResults() {
        return items.size() < totalCount;
    }

    /** How many results the search has in all (at least those loaded). */
    public int getTotalCount() {
        return Math.max(totalCount, items.size());
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** The position among all results of the item at index. */
    public int getResultIndex(int index) {
        return index;
    }

    public boolean hasPosition() {
        return gpsFix != null;
    }

    /** The centre of the search that filled the list. */
    public com.jalnetec.nb.data.GPSPositionData getGpsFix() {
        return gpsFix;
    }

    public void setGpsFix(com.jalnetec.nb.data.GPSPositionData gpsFix) {
        this.gpsFix = gpsFix;
    }

    /** The kind of search that filled the list: its type. */
    public int getSearchKind() {
        return type;
    }

    /** Frees the list: the store no longer hands it out. */
    public void release() {
        released = true;
        items.clear();
    }

    boolean isReleased() {
        return released;
    }
}
