/*
 * Lists the preference screens by label and starts the matching activity when a row is clicked.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.preference.MDNInputActivity;
import com.jalnetec.app.atlasbook.preference.MemoryMonitorActivity;
import com.vznavigator.DROIDBIONIC.R;

/** The preference screens, one row each. */
public class PreferenceListActivity extends ListActivity {
    /**
     * Entry i here must line up with label i built in onCreate; adding a screen means adding its
     * class and its label at the same position.
     */
    private static final Class<?>[] SCREENS = {MDNInputActivity.class, MemoryMonitorActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[] {getString(R.string.IDS_MDN), getString(R.string.IDS_MEMORY_MONITOR)}));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The clicked position indexes SCREENS directly, e.g. position 1 starts
        // MemoryMonitorActivity.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
