package com.jalnetec.app.atlasbook.search;

import android.view.View;

/** The right arrow: the next result, asking for more at the last one. */
class NbRightClickListener implements View.OnClickListener {

    private final DetailViewActivity activity;

    NbRightClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showNextPage();
    }
}
