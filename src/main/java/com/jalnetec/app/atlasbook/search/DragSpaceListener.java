package com.jalnetec.app.atlasbook.search;

/** Keeps the detail screen in step with its pages. */
class DragSpaceListener {

    private final DetailViewActivity activity;

    DragSpaceListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    /** Another page is shown: build it, drop its neighbours, refresh the bars, save the cursor. */
    void onPageChanged(int index, int oldIndex) {
        activity.cursorIndex = index;
        activity.clampIndex();
        activity.replaceItemView(index, activity.detailType);
        activity.refreshNeighbors(index, oldIndex);
        activity.refreshDistance(index, activity.detailType);
        activity.updateNavButtons();
        activity.requestDetailsIfNeeded(index);
        activity.downloadImages(index);
        activity.saveCursorPosition(activity.cacheId, index);
    }

    /** A swipe onwards works as the right arrow. */
    void onSwipeNext() {
        activity.showNextPage();
    }

    void requestMore() {
        activity.loadMoreData();
    }
}
