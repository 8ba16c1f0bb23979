package com.jalnetec.app.atlasbook.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The persistent user settings, kept in the app's SharedPreferences.
 */
public class RouteHistory {

    private static final String PREFS_NAME = "route_history";
    private static final float DEFAULT_MEMORY_THRESHOLD = 32f;

    private static RouteHistory instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private RouteHistory(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application; a new application (process) gets its own. */
    public static synchronized RouteHistory getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new RouteHistory(app);
        }
        return instance;
    }

    public String getMdn() {
        return prefs.getString("mdn", "");
    }

    public void setMdn(String mdn) {
        prefs.edit().putString("mdn", mdn).apply();
    }

    public float getMemoryThreshold() {
        return prefs.getFloat("memory_threshold", DEFAULT_MEMORY_THRESHOLD);
    }

    public void setMemoryThreshold(float megabytes) {
        prefs.edit().putFloat("memory_threshold", megabytes).apply();
    }

    public boolean isMemoryMonitorEnabled() {
        return prefs.getBoolean("memory_monitor", false);
    }

    public void setMemoryMonitorEnabled(boolean enabled) {
        prefs.edit().putBoolean("memory_monitor", enabled).apply();
    }

    /** How favorites are listed: 1 by name, otherwise newest change first. */
    public int getFavoriteSortMode() {
        return prefs.getInt("favorite_sort_mode", 0);
    }
    /** The features switched on in the settings. */
    public Features getFeatures() {
        return new Features();
    }

    public class Features {
        public boolean isEnabled(int feature) {
            return prefs.getBoolean("feature_" + feature, false);
        }
    }
}
