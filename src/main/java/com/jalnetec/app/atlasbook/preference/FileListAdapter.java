/*
 * A list adapter that shows file names held in a table keyed by list position, one plain text row
 * per entry. A recycled row is reused when the list offers one; otherwise a new one is inflated.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Hashtable;

/**
 * The rows of InternalFileManager: one name per list position.
 */
class FileListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held as passed, not copied.
     */
    private final Hashtable<Integer, String> items;

    FileListAdapter(Context context, InternalFileManager manager, Hashtable<Integer, String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is the table size, so keys must run from 0 to size minus 1 for each row to
        // find its name.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Null when no name is stored at that position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so each one must be the TextView of the simple list
        // item layout.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(items.get(position));
        return row;
    }
}
