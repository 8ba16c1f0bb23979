package com.jalnetec.app.atlasbook.search;

/** Keeps the detail screen in step with its pages. */
class DragSpaceListener {

    private final DetailViewActivity activity;

    DragSpaceListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    /** Another page is shown: build it, drop its neighbours, refresh the bars, save the cursor. */
    void onPageChanged(int index, int oldIndex) {
        DetailViewActivity a = activity;
        a.cursorIndex = index;
        a.clampIndex();
        a.replaceItemView(index, a.detailType);
        a.refreshNeighbors(index, oldIndex);
        a.refreshDistance(index, a.detailType);
        a.updateNavButtons();
        a.requestDetailsIfNeeded(index);
        a.downloadImages(index);
        a.saveCursorPosition(a.cacheId, index);
    }

    /** A swipe onwards works as the right arrow. */
    void onSwipeNext() {
        activity.showNextPage();
    }

    void requestMore() {
        activity.loadMoreData();
    }
}
