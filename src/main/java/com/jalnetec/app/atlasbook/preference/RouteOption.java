/*
 * A route kind whose type indexes LABELS for its text; every kind uses the same icon.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;

import com.vznavigator.DROIDBIONIC.R;

/** A route option: the kind of route (fastest, shortest, pedestrian). */
public class RouteOption {
    public static final int[] LABELS = {R.string.IDS_FASTEST, R.string.IDS_SHORTEST, R.string.IDS_PEDESTRIAN};

    private final int type;

    public RouteOption(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getIconResId() {
        return R.drawable.route_option;
    }

    public String getLabel(Context context) {
        // A type of 0 gives fastest, 1 shortest and 2 pedestrian; any other type throws an index
        // error.
        return context.getString(LABELS[type]);
    }
}
