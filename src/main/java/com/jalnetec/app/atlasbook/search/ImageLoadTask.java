/*
 * When run, finds the page at index in the drag space and loads its detail image by the POI's
 * enhanced-data ID.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

import com.jalnetec.nb.data.POI;

/** Shows the photo of the POI at index on its page. */
class ImageLoadTask implements Runnable {

    private final DetailViewActivity activity;
    private final POI poi;
    private final int index;

    ImageLoadTask(DetailViewActivity activity, POI poi, int index) {
        this.activity = activity;
        this.poi = poi;
        this.index = index;
    }

    public void run() {
        View page = activity.dragSpace.getChildAt(index);
        // Placeholder pages keep the default view id, so only a built page whose id equals index
        // is filled; POIs without enhanced data are skipped.
        if (poi.getEnhancedData() != null && page != null && page.getId() == index) {
            activity.loadDetailImage(page, index, null, poi.getEnhancedData().getID());
        }
    }
}
