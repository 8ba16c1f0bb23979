package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.facebook.FacebookClient;

/**
 * The one Facebook session of the app, so every screen sees the same login.
 */
final class FacebookClientProvider {

    private static FacebookClient client;

    private FacebookClientProvider() {
    }

    static synchronized FacebookClient getClient(String appId) {
        if (client == null) {
            client = new FacebookClient(appId);
        }
        return client;
    }
}
