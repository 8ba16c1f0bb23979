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

    public String getLicenseKey() {
        return prefs.getString("license_key", "");
    }

    public void setLicenseKey(String key) {
        prefs.edit().putString("license_key", key).apply();
    }

    /** Text and link of each purchase-info row, one after the other ("" for no link); or null. */
    public String[] getPurchaseInfo() {
        String info = prefs.getString("purchase_info", null);
        return info == null ? null : info.split("\n", -1);
    }

    public int getPurchaseInfoCount() {
        String[] info = getPurchaseInfo();
        return info == null ? 0 : info.length / 2;
    }

    public void removeCustomCategoryNotice(String name) {
        java.util.Set<String> notices = new java.util.HashSet<String>(
                prefs.getStringSet("custom_category_notices", new java.util.HashSet<String>()));
        notices.remove(name);
        prefs.edit().putStringSet("custom_category_notices", notices).apply();
    }

    public void setCustomCategoryReady(boolean ready) {
        prefs.edit().putBoolean("custom_category_ready", ready).apply();
    }

    public void setFilesetBusy(boolean busy) {
        prefs.edit().putBoolean("fileset_busy", busy).apply();
    }

    public String getLanguage() {
        return prefs.getString("language", "en");
    }

    public void setLanguage(String language) {
        prefs.edit().putString("language", language).apply();
    }

    public String getVoiceFileName() {
        return prefs.getString("voice_file", "voice-" + getLanguage());
    }

    public void setVoiceFileName(String name) {
        prefs.edit().putString("voice_file", name).apply();
    }

    public void setDefaultVoiceFileName(String name) {
        prefs.edit().putString("default_voice_file", name).apply();
    }

    /** "map" when the map, not the main menu, is the home screen. */
    public String getStartupScreen() {
        return prefs.getString("startup_screen", "menu");
    }

    /** The map tray in its stored form, codes each followed by ';'. */
    public String getMapTray() {
        return prefs.getString("map_tray", com.jalnetec.app.atlasbook.AppBuildConfig.DEFAULT_MAP_TRAY);
    }

    /** The map tray's codes; special[i], where there is room, tells whether code i is no category. */
    public String[] getMapTray(Boolean[] special) {
        // Each code is followed by ';' (DisplayUtil.joinTokens), so an empty code stays a slot.
        String[] codes = getMapTray().split(";", -1);
        codes = java.util.Arrays.copyOf(codes, codes.length - 1);
        for (int i = 0; i < special.length && i < codes.length; i++) {
            special[i] = !codes[i].equals(codes[i].toUpperCase());
        }
        return codes;
    }

    public void setMapTray(String tray) {
        prefs.edit().putString("map_tray", tray).apply();
    }

    /** How favorites are listed: 1 by name, otherwise newest change first. */
    public int getFavoriteSortMode() {
        return prefs.getInt("favorite_sort_mode", 0);
    }

    /** True when the server has place messages for this device that are not downloaded yet. */
    public boolean hasPendingMessages() {
        return prefs.getBoolean("pending_messages", false);
    }

    public void setPendingMessages(boolean pending) {
        prefs.edit().putBoolean("pending_messages", pending).apply();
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

    /** Turns the route history on or off. */
    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean("history_enabled", enabled).apply();
    }

    /** The app was started with no network. */
    public void setOfflineStart(boolean offline) {
        prefs.edit().putBoolean("offline_start", offline).apply();
    }
}
