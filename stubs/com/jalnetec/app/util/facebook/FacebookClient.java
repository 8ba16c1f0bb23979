/*
 * Stand-in for the Facebook SDK copy's client (com.jalnetec.app.util.facebook): a local session.
 * Login grants the requested permissions to the session at once, with no Facebook screen; logout
 * (FacebookAsyncRunner) ends it.
 */
package com.jalnetec.app.util.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class FacebookClient {

    /** Told when the login has finished. */
    public interface LoginListener {
        void onComplete(Bundle values);
    }

    final Set<String> permissions = new LinkedHashSet<String>();
    private boolean loggedIn;

    public FacebookClient(String appId) {
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void login(Activity activity, String[] requested, LoginListener listener) {
        loggedIn = true;
        permissions.addAll(Arrays.asList(requested));
        listener.onComplete(new Bundle());
    }

    /** The login needs no other screen here, so there is no result to take. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void logout() {
        loggedIn = false;
        permissions.clear();
    }
}
