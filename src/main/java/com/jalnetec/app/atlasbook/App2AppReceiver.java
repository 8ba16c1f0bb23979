package com.jalnetec.app.atlasbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.feature.Analytics;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the link BlankNavActivity forwards (the app2app broadcast): the last lat,lon of its
 * "context" URL (geo:lat,lon, google.navigation:q=lat,lon or the decoded redirect, or a forwarded
 * "context" extra) becomes the pending destination, none without one; then the app's start runs.
 */
public class App2AppReceiver extends BroadcastReceiver {
    private static final Pattern LAT_LON = Pattern.compile("(-?\\d+(?:\\.\\d+)?),\\s*(-?\\d+(?:\\.\\d+)?)");

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra("context");
        Matcher m = LAT_LON.matcher(url != null ? url : "");
        Place place = null;
        while (m.find()) {
            place = new Place();
            place.setLocation(new Location(0, Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), null, null));
        }
        Analytics.setPendingDestination(place);
        context.startActivity(new Intent(context, BlankIdleActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
