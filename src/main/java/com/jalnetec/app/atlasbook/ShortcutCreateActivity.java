package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BookmarkManager;
import com.jalnetec.app.atlasbook.commonui.LocWizardChooseListActivity;
import com.jalnetec.app.atlasbook.commonui.LocationEntry;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;

/**
 * The home-screen shortcut flow (CREATE_SHORTCUT): the user picks a place, a favorite in the
 * chooser or a place on a details screen; it returns the shortcut, an intent that navigates there
 * (geo: data to BlankNavActivity) with the place's name.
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

    /** A details screen hands back the place picked there as the entry named by LOC_WIZARD_TYPE. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LocationEntry picked = BookmarkManager.getInstance(this).get(intent.getStringExtra("LOC_WIZARD_TYPE"));
        if (picked != null && picked.getPlace() != null) {
            create(picked.getPlace());
        }
    }

    /** The place was chosen in the favorites chooser. */
    public void run() {
        create(BookmarkManager.getInstance(this).get(KEY).getPlace());
    }

    /** The shortcut to place, labelled as the chooser shows it, goes back to the launcher. */
    private void create(Place place) {
        Intent go = new Intent(this, BlankNavActivity.class).setData(android.net.Uri.parse("geo:"
                + place.getLocation().getLatitude() + "," + place.getLocation().getLongitude()));
        setResult(RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, go)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, DisplayUtil.getDisplayText(place)));
        finish();
    }
}
