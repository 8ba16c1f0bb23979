package com.jalnetec.app.atlasbook.share;

import android.os.Bundle;

import com.jalnetec.app.util.facebook.FacebookClient;

/**
 * After the login, checks that the session holds every permission asked for.
 */
class FacebookLoginListener implements FacebookClient.LoginListener {

    final PlaceMsgShareActivity activity;

    FacebookLoginListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onComplete(Bundle values) {
        activity.checkFacebookPermissions(activity.facebookSession, false);
    }
}
