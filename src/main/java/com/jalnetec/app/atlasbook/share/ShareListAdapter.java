/*
 * Supplies the share hub with a fixed four-row list, each row one line of text built once in the
 * constructor; getView only copies a stored label into a row view.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The hub's four rows: new message, Facebook, inbox and sent box with their counts, as they are
 * when the adapter is made.
 */
class ShareListAdapter extends BaseAdapter {

    private final Context context;
    private final String[] rows;

    ShareListAdapter(PlaceMsgShareActivity activity, Context context) {
        this.context = context;
        PlaceMessageStore store = AppCore.getInstance(context).getDataManager().getPlaceMessageStore();
        // Counts are joined into the labels now; for example, 3 inbox messages give the inbox
        // label followed by " (3)". Updating them takes a new adapter.
        rows = new String[]{context.getString(R.string.IDS_NEW_MESSAGE), context.getString(R.string.IDS_FACEBOOK),
                context.getString(R.string.IDS_INBOX) + " (" + store.getInboxCount() + ")",
                context.getString(R.string.IDS_SENT) + " (" + store.getSentCount() + ")"};
    }

    public int getCount() {
        return rows.length;
    }

    public Object getItem(int position) {
        return rows[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a new one comes from the platform's one-line layout, whose
        // root is a TextView, so the cast holds.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(rows[position]);
        return row;
    }
}
