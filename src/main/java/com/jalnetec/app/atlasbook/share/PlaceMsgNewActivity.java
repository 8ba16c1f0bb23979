/*
 * Builds a place message from three inputs and hands it to the message store on Send. The text
 * field is prefilled from the intent, and the place comes from a location wizard button added into
 * the place area. The place is resolved only when Send is pressed, after the recipient check
 * passes.
 */
package com.jalnetec.app.atlasbook.share;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.LocWizardDropDownBtn;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.nb.data.Place;
import com.vznavigator.DROIDBIONIC.R;

/**
 * A new place message: the recipient's number, a text (extra "msg_content") and the place from the
 * location wizard (extras "LOC_WIZARD_TYPE", "clean_wizard"). Send sends it and closes the screen.
 */
public class PlaceMsgNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These defaults stay when no place can be resolved: an empty name and 0, 0 as coordinates.
     */
    String placeName = "";
    double lat, lon;
    LocWizardDropDownBtn wizard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtil.initWindow(this);
        setContentView(R.layout.placemsg_new);
        DialogUtil.setTitleText(this, (TextView) findViewById(R.id.title), R.string.IDS_NEW_MESSAGE);
        String content = getIntent().getStringExtra("msg_content");
        ((TextView) findViewById(R.id.msg_text)).setText(content == null ? "" : content);
        // Without the clean_wizard extra, the wizard starts clean.
        loadWizardPlace(getIntent().getStringExtra("LOC_WIZARD_TYPE"), getIntent().getBooleanExtra("clean_wizard", true));
        findViewById(R.id.send).setOnClickListener(this);
    }

    /**
     * The place the message carries comes from the location wizard entry wizardType (a new entry
     * when clean is true). Its current-position choice is the device's last known fix.
     */
    void loadWizardPlace(String wizardType, boolean clean) {
        wizard = new LocWizardDropDownBtn(this);
        wizard.setType(clean ? null : wizardType, (byte) 0);
        ((ViewGroup) findViewById(R.id.msg_place)).addView(wizard);
    }

    private void takeWizardPlace() {
        Place place = wizard.getPlace();
        // The device's GPS fix is used both for the current-position choice and when the wizard
        // holds no place.
        if (wizard.getSelectionType() == LocWizardDropDownBtn.SELECTION_CURRENT_POSITION || place == null) {
            Location fix = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // With no fix, the earlier values stand; on a first send that means an empty name at
            // 0, 0.
            if (fix != null) {
                lat = fix.getLatitude();
                lon = fix.getLongitude();
                // The name is just the coordinates; for example, lat 35.5 and lon 139.7 give
                // "35.5, 139.7".
                placeName = lat + ", " + lon;
            }
        } else {
            lat = place.getLocation().getLatitude();
            lon = place.getLocation().getLongitude();
            placeName = DisplayUtil.getDisplayText(place);
        }
    }

    public void onClick(View v) {
        String to = ((TextView) findViewById(R.id.msg_to)).getText().toString().trim();
        // A number made only of spaces trims to empty, so nothing is sent and the screen stays
        // open.
        if (to.length() == 0) {
            DisplayUtil.showToast(this, R.string.IDS_ENTER_PHONE_NUMBER);
            return;
        }
        String text = ((TextView) findViewById(R.id.msg_text)).getText().toString();
        // Resolving the place here rather than in onCreate picks up the wizard's latest choice.
        takeWizardPlace();
        AppCore.getInstance(this).getDataManager().getPlaceMessageStore().send(to, text, placeName, lat, lon);
        DisplayUtil.showToast(this, R.string.IDS_MESSAGE_SENT);
        finish();
    }
}
