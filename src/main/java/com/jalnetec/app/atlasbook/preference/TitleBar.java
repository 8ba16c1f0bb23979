package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.view.Window;
import android.widget.TextView;

import com.vznavigator.DROIDBIONIC.R;

/**
 * A screen's title bar drawn from the app's own layout in the window's custom title: init before
 * the content, setTitle after it.
 */
public class TitleBar {

    private final Activity activity;
    private final int layoutRes;

    public TitleBar(Activity activity, int layoutRes) {
        this.activity = activity;
        this.layoutRes = layoutRes;
    }

    public void init() {
        activity.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    }

    public void setTitle(String title) {
        if (activity.findViewById(R.id.fake_title) == null) {
            activity.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutRes);
        }
        ((TextView) activity.findViewById(R.id.fake_title)).setText(title);
    }
}
