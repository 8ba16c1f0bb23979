package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.preference.RouteOption;

import java.util.HashMap;
import java.util.Map;

/** The route options in use, each under a key; the default is the last one kept. */
public class RouteOptionManager {
    private final Map<Integer, RouteOption> options = new HashMap<Integer, RouteOption>();
    private RouteOption defaultOption = new RouteOption(0);
    private int lastKey;

    /** The option under key, or the default one. */
    public RouteOption getOption(int key) {
        RouteOption option = options.get(key);
        return option != null ? option : defaultOption;
    }

    /** Keeps option under a new key; asDefault makes it the default too. */
    public int registerRouteOption(RouteOption option, boolean asDefault) {
        options.put(++lastKey, option);
        if (asDefault) {
            defaultOption = option;
        }
        return lastKey;
    }

    /** Keeps option under key, in place of the one there (the screen owning the key sees it). */
    public void setOption(int key, RouteOption option) {
        options.put(key, option);
    }

    public void release(int key) {
        options.remove(key);
    }
}
