package com.jalnetec.app.atlasbook.search;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.nb.data.Place;

/**
 * Hands the place to the shortcut screen that asked for one (as its location wizard entry),
 * closing the search screens above it.
 */
class ShortcutClickListener implements View.OnClickListener {

    private final DetailViewActivity activity;
    private final Place place;

    ShortcutClickListener(DetailViewActivity activity, Place place) {
        this.activity = activity;
        this.place = place;
    }

    public void onClick(View v) {
        String key = ButtonBarHandler.PLACE_KEY;
        BookmarkManager.getInstance(activity).setType(key, 3).setLabel(key, place.getName())
                .setState(key, 3).setPlace(key, place);
        activity.startActivity(new Intent().setClassName(activity, "com.jalnetec.app.atlasbook.ShortcutCreateActivity")
                .putExtra("LOC_WIZARD_TYPE", key).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
