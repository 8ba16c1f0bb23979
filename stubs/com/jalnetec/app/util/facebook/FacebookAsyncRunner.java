/*
 * Stand-in for the Facebook SDK copy's request runner (com.jalnetec.app.util.facebook): answers
 * from the local session of FacebookClient, on the caller's thread. "me/permissions" gives
 * {"data":[{"<permission>":1,...}]}; logout ends the session.
 */
package com.jalnetec.app.util.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAsyncRunner {

    private final FacebookClient client;

    public FacebookAsyncRunner(FacebookClient client) {
        this.client = client;
    }

    public void request(String graphPath, FacebookRequestListener listener) {
        if (!client.isLoggedIn()) {
            listener.onFacebookError(new FacebookApiException("An active access token must be used"), null);
        } else if (!"me/permissions".equals(graphPath)) {
            listener.onFacebookError(new FacebookApiException("Unknown path " + graphPath), null);
        } else {
            try {
                JSONObject granted = new JSONObject();
                for (String p : client.permissions) {
                    granted.put(p, 1);
                }
                listener.onComplete(new JSONObject().put("data", new JSONArray().put(granted)).toString(), null);
            } catch (JSONException e) {
                listener.onFacebookError(new FacebookApiException(e.getMessage()), null);
            }
        }
    }

    public void logout(Context context, FacebookRequestListener listener) {
        if (!client.isLoggedIn()) {
            listener.onFacebookError(new FacebookApiException("Not logged in"), null);
            return;
        }
        client.logout();
        listener.onComplete("true", null);
    }
}
