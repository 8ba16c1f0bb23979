package com.jalnetec.app.atlasbook.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached result lists, by id; each has a list type (9 = favorites).
 */
public class PoiListStore {

    /** The id of no list. */
    public static final int NO_LIST = -999;

    private final List<CachedPoiList> lists = new ArrayList<CachedPoiList>();

    /** A new empty list of that type, under an id of its own. */
    public synchronized CachedPoiList createList(byte type) {
        CachedPoiList list = new CachedPoiList(type);
        list.id = lists.size();
        lists.add(list);
        return list;
    }

    /** The id of the newest unreleased list of that type, or NO_LIST. */
    public synchronized int getListId(byte type) {
        for (int i = lists.size() - 1; i >= 0; i--) {
            if (lists.get(i).getType() == type && !lists.get(i).isReleased()) {
                return i;
            }
        }
        return NO_LIST;
    }

    public synchronized CachedPoiList getList(int id) {
        return id >= 0 && id < lists.size() && !lists.get(id).isReleased() ? lists.get(id) : null;
    }

    /** Keeps items as the list of that type; returns its id. */
    public synchronized int storeList(byte type, java.util.Hashtable items, short dataType) {
        createList(type).setItems(items);
        return getListId(type);
    }

    /** The item the map focuses on in list id. */
    public synchronized void setFocus(int id, int index) {
        if (getList(id) != null) {
            getList(id).setSelectedIndex(index);
        }
    }

    /** Empties the list of that type. */
    public synchronized void clear(byte type) {
        if (getListId(type) != NO_LIST) {
            getList(getListId(type)).release();
        }
    }
}
