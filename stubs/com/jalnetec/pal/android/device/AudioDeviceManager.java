package com.jalnetec.pal.android.device;

import android.content.Context;

/** Stands in for the platform layer's audio device manager; no external audio device is ever active. */
public class AudioDeviceManager {
    private static final AudioDeviceManager INSTANCE = new AudioDeviceManager();

    public static AudioDeviceManager getInstance(Context context) {
        return INSTANCE;
    }

    public Object getActiveDevice() {
        return null;
    }
}
