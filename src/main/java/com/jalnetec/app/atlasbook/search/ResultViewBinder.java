package com.jalnetec.app.atlasbook.search;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/** Binds a result row: an icon resource into its ImageView, the rest as text. */
public class ResultViewBinder implements SimpleAdapter.ViewBinder {
    public ResultViewBinder(Activity activity) {
    }

    public boolean setViewValue(View view, Object data, String text) {
        if (view instanceof ImageView && data instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) data);
            return true;
        }
        return false;
    }
}
