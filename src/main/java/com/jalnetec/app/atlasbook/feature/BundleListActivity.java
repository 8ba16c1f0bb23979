/*
 * Opens a list screen for a feature that is not paid for, showing one row that names the feature
 * through the bundle string.
 */
package com.jalnetec.app.atlasbook.feature;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.vznavigator.DROIDBIONIC.R;

/** The bundles that hold the feature filter_featureId, to buy. */
public class BundleListActivity extends ListActivity {

    static void open(String featureId, String[] countries) {
        Context from = AppCore.getInstance().getCurrentContext();
        Intent intent = new Intent(from, BundleListActivity.class)
                .putExtra("filter_featureId", featureId).putExtra("filter_countrycode", countries);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the feature id is read back, and the list has a single row built from it.
        String feature = getIntent().getStringExtra("filter_featureId");
        setTitle(R.string.IDS_BUNDLES);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                new String[] {getString(R.string.IDS_BUNDLE_WITH, feature)}));
    }
}
