/*
 * Turns the outcome of an asynchronous Facebook logout into messages on the activity's handler, so
 * the follow-up UI work runs on the handler's thread. Each failure kind logs, stores a text in
 * activity.logoutMessage and posts 7, which leads to the logout-failed dialog. Success posts 0
 * and, when restart is set, also 8 so the user is logged in again.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.facebook.FacebookApiException;
import com.jalnetec.app.util.facebook.FacebookRequestListener;
import com.jalnetec.app.util.log.Logger;
import com.vznavigator.DROIDBIONIC.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class FacebookLogoutCallback implements FacebookRequestListener {

    final PlaceMsgShareActivity activity;
    /**
     * When true, a successful logout is followed by a new login.
     */
    final boolean restart;

    FacebookLogoutCallback(final PlaceMsgShareActivity act, final boolean restart) {
        activity = act;
        this.restart = restart;
    }

    @Override
    public void onIOException(IOException e, Object state) {
        Logger.error(activity, "IOException!");
        // logoutMessage must be set before 7 is posted, because the logout-failed dialog reads it
        // when it is created or prepared.
        activity.logoutMessage = activity.getString(R.string.IDS_LOGOUT_FACEBOOK_FAILED);
        activity.handler.sendEmptyMessage(7);

    }

    @Override
    public void onFileNotFound(FileNotFoundException e, Object state) {
        Logger.error(activity, "FileNotFoundException!");
        activity.logoutMessage = activity.getString(R.string.IDS_LOGOUT_FACEBOOK_FAILED);
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onFacebookError(FacebookApiException e, Object state) {
        Logger.error(activity, "onFacebookError!");
        // For API errors the service's own message is shown instead of the generic failure text.
        activity.logoutMessage = e.getMessage();
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onMalformedUrl(MalformedURLException e, Object state) {
        Logger.error(activity, "MalformedURLException!");
        activity.logoutMessage = activity.getString(R.string.IDS_LOGOUT_FACEBOOK_FAILED);
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onComplete(String value, Object state) {
        // Posting 0 refreshes the list and removes the logging-out progress dialog; 8 is queued
        // after it, so the handler removes the dialog before the new login starts.
        activity.handler.sendEmptyMessage(0);
        if (restart) {
            // log in again after the logout
            activity.handler.sendEmptyMessage(8);
        }
    }
}
