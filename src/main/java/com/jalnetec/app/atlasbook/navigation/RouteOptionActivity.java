/*
 * A single-choice list of route options whose labels come from RouteOption.LABELS. The option
 * stored under the key from the starting intent is checked when the list loads, and a click saves
 * a new option built from the clicked position and then closes with an OK result.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.preference.RouteOption;

/** Picks a route option and keeps it under the key it was opened with; returns that key as nav_route_option_key. */
public class RouteOptionActivity extends ListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Single choice mode is what lets setItemChecked in reload show one checked row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        reload();
    }

    /** Shows the options again, the current one checked. */
    public void reload() {
        String[] labels = new String[RouteOption.LABELS.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(RouteOption.LABELS[i]);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        // A missing extra gives key -1, which is passed to the lookup as is.
        int key = getIntent().getIntExtra("nav_route_option_key", -1);
        // The stored option's type is used as the row position, so option types and LABELS order
        // must agree; e.g. type 2 checks the third row.
        getListView().setItemChecked(AppCore.getInstance(this).getRouteOptionManager().getOption(key).getType(), true);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        int key = getIntent().getIntExtra("nav_route_option_key", -1);
        // The clicked position becomes the new option's type, the inverse of the mapping used in
        // reload.
        AppCore.getInstance(this).getRouteOptionManager().setOption(key, new RouteOption(position));
        // The result carries the same key unchanged, including -1 when none was given.
        setResult(RESULT_OK, new Intent().putExtra("nav_route_option_key", key));
        finish();
    }
}
