package com.jalnetec.app.atlasbook.navigation.model;

/** Where the wait for a GPS fix stands. */
public enum NavFixState {
    NONE, REQUESTING_CURRENT_FIX, PENDING, GPS_ERROR_POPUP, TIME_OUT_AND_VOICE_CALLING
}
