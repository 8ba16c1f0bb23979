package com.jalnetec.app.atlasbook.navigation.util;

import android.content.Context;

/** The map data of the navigation view; the plain map needs none but a marker that it was loaded. */
public final class MapDataInstaller {
    private static boolean loaded;

    private MapDataInstaller() {
    }

    public static boolean hasMapData(Context context) {
        return loaded;
    }

    public static void loadMapData(Context context) {
        loaded = true;
    }
}
