/*
 * Steps the drag space back one page; at the first page, moveTo ignores the step.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

/** The left arrow: the previous result. */
class NbLeftClickListener implements View.OnClickListener {

    private final DetailViewActivity activity;

    NbLeftClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.dragSpace.movePrevious();
    }
}
