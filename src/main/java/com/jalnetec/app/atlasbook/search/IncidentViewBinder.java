package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;

/** Binds a score row: the rating into its RatingBar, the rest as usual. */
class IncidentViewBinder implements SimpleAdapter.ViewBinder {

    public boolean setViewValue(View view, Object data, String text) {
        if (view instanceof RatingBar) {
            ((RatingBar) view).setRating((Float) data);
            return true;
        }
        return false;
    }
}
