package com.jalnetec.app.atlasbook.core;

import android.content.Context;

/**
 * The user's account: the device's phone number (MDN) as saved in the settings.
 */
public class Account {

    private final Context context;

    Account(Context context) {
        this.context = context;
    }

    public String getMdn() {
        return RouteHistory.getInstance(context).getMdn();
    }

    /** The voice fileset for a language: the recorded voice, or with tts the text-to-speech one. */
    public String resolveVoiceFileName(String lang, boolean tts) {
        return (tts ? "tts-" : "voice-") + lang;
    }

    /** The recorded voice of the current language. */
    public String getDefaultVoiceFileName() {
        return resolveVoiceFileName(RouteHistory.getInstance(context).getLanguage(), false);
    }
}
