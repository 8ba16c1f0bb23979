package com.jalnetec.app.atlasbook;

/**
 * Constants shared by the screens.
 */
public final class AppConstants {

    /** The Facebook permissions the app asks for; sharing needs every one of them granted. */
    public static final String[] PERMITS = {"publish_stream", "offline_access"};

    private AppConstants() {
    }
}
