/*
 * Feeds rows of key/value tables to SimpleAdapter for display and reports every row as disabled.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Hashtable;

/** The detail rows of a place: text only, not selectable. */
class DetailListAdapter extends SimpleAdapter {

    DetailListAdapter(Context context, DetailViewActivity activity, ArrayList<Hashtable> rows, int layout,
            String[] from, int[] to) {
        // The raw cast lets the Hashtable list pass as the list of maps that SimpleAdapter takes;
        // the activity argument is not kept.
        super(context, (ArrayList) rows, layout, from, to);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }
}
