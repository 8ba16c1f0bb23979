/*
 * Starts an activity by the action string fcId and passes the place's name, latitude and longitude
 * as extras; the place comes from a POI or is the item itself.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.ExtappContent;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;

/** Opens a POI extension (the app whose action is the extension id) for the item. */
class PoiExtensionClickListener implements View.OnClickListener {

    private final DetailViewActivity activity;
    private final Object item;
    private final String fcId;

    PoiExtensionClickListener(DetailViewActivity activity, ExtappContent content, Object item, String fcId) {
        this.activity = activity;
        this.item = item;
        this.fcId = fcId;
    }

    public void onClick(View v) {
        // item must be a POI or a Place, or the cast throws.
        Place place = item instanceof POI ? ((POI) item).getPlace() : (Place) item;
        try {
            activity.startActivity(new Intent(fcId).putExtra("name", place.getName())
                    .putExtra("latitude", place.getLocation().getLatitude())
                    .putExtra("longitude", place.getLocation().getLongitude()));
        } catch (ActivityNotFoundException e) {
            // When no activity handles the action, a toast shows the action string.
            DisplayUtil.showToast(activity, fcId);
        }
    }
}
