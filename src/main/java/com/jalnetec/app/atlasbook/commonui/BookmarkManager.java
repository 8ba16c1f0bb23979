package com.jalnetec.app.atlasbook.commonui;

import android.content.Context;

import com.jalnetec.nb.data.Place;

import java.util.HashMap;
import java.util.Map;

/**
 * The location wizard entries, by key. The button showing a key is told when the key's place is
 * set; release detaches it, the entry stays for the screen that owns the key.
 */
public class BookmarkManager {

    private static BookmarkManager instance;

    private final Map<String, LocationEntry> entries = new HashMap<String, LocationEntry>();
    private final Map<String, Runnable> listeners = new HashMap<String, Runnable>();

    public static synchronized BookmarkManager getInstance(Context context) {
        if (instance == null) {
            instance = new BookmarkManager();
        }
        return instance;
    }

    private LocationEntry entry(String key) {
        LocationEntry e = entries.get(key);
        if (e == null) {
            e = new LocationEntry();
            entries.put(key, e);
        }
        return e;
    }

    /** The entry of key, or null. */
    public LocationEntry get(String key) {
        return entries.get(key);
    }

    public BookmarkManager setState(String key, int state) {
        entry(key).state = state;
        return this;
    }

    public BookmarkManager setLabel(String key, String label) {
        entry(key).label = label;
        return this;
    }

    public BookmarkManager setType(String key, int type) {
        entry(key).type = type;
        return this;
    }

    /** Sets the place of key and tells the button showing it. */
    public void setPlace(String key, Place place) {
        entry(key).place = place;
        Runnable listener = listeners.get(key);
        if (listener != null) {
            listener.run();
        }
    }

    public void setListener(String key, Runnable listener) {
        listeners.put(key, listener);
    }

    public void release(String key) {
        listeners.remove(key);
    }

    public boolean contains(String key) {
        return key != null && entries.containsKey(key);
    }

    /** Drops the entry of key and its button. */
    public void remove(String key) {
        entries.remove(key);
        listeners.remove(key);
    }
}
