/*
 * Turns a typed address into a Place and stores it in the BookmarkManager entry named by the
 * intent's LOC_WIZARD_TYPE extra. The layout is built in code: a text field above a Find button.
 * Each click geocodes on a new thread, then returns to the UI thread, which either shows a toast
 * or writes the entry and finishes.
 */
package com.jalnetec.app.atlasbook.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

import java.io.IOException;
import java.util.List;

/**
 * The location wizard's address: the typed address is found with Android's Geocoder and put in
 * the wizard entry named by LOC_WIZARD_TYPE.
 */
public class FindAddressView extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText address = new EditText(this);
        address.setHint(R.string.IDS_ADDRESS);
        Button find = new Button(this);
        find.setText(R.string.IDS_FIND);
        layout.addView(address);
        layout.addView(find);
        setContentView(layout);
        find.setOnClickListener(v -> {
            // The text is read on the UI thread before the worker starts.
            String text = address.getText().toString().trim();
            // Each tap starts its own thread, so repeated taps can run several lookups at once.
            new Thread(() -> find(text)).start();
        });
    }

    private void find(String text) {
        Place place = null;
        try {
            // At most one match is requested.
            List<Address> list = new Geocoder(this).getFromLocationName(text, 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                place = new Place();
                // toLocation builds the street line from the match's address fields and uses the
                // match's own coordinates.
                place.setLocation(ReverseGeocodeThread.toLocation(a, a.getLatitude(), a.getLongitude()));
            }
        } catch (IOException e) {
            // shown as not found
        }
        // A final copy is needed because place is reassigned above.
        final Place found = place;
        runOnUiThread(() -> {
            // No match and a geocoder I/O failure both end in this toast; the screen stays open
            // for another try.
            if (found == null) {
                DisplayUtil.showToast(this, R.string.IDS_ADDRESS_NOT_FOUND);
                return;
            }
            String key = getIntent().getStringExtra("LOC_WIZARD_TYPE");
            // The entry gets type 3, state 3, the place's display text as label, and the place;
            // each setter returns the manager so the calls chain.
            BookmarkManager.getInstance(this).setType(key, 3).setState(key, 3)
                    .setLabel(key, DisplayUtil.getDisplayText(found)).setPlace(key, found);
            finish();
        });
    }
}
