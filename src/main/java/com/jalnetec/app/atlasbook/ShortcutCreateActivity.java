package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The home-screen shortcut flow (CREATE_SHORTCUT): the user picks a place; it returns the
 * shortcut, an intent that navigates there (geo: data to BlankNavActivity) with the place's name.
 */
public class ShortcutCreateActivity extends Activity implements Runnable {
    static final String KEY = "shortcut_place";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookmarkManager.getInstance(this).remove(KEY);
        BookmarkManager.getInstance(this).setListener(KEY, this);
        startActivity(new Intent(this, LocWizardChooseListActivity.class).putExtra("LOC_WIZARD_TYPE", KEY));
    }

    /** The place was chosen: the shortcut goes back to the launcher. */
    public void run() {
        Place place = BookmarkManager.getInstance(this).get(KEY).getPlace();
        Intent go = new Intent(this, BlankNavActivity.class).setData(android.net.Uri.parse("geo:"
                + place.getLocation().getLatitude() + "," + place.getLocation().getLongitude()));
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, go)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, place.getName() != null ? place.getName() : getString(R.string.app_name)));
        finish();
    }
}
