package com.jalnetec.app.atlasbook;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.FilesetManager;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.jalnetec.app.atlasbook.theme.dialog.DownloadProgressPopup;
import com.jalnetec.app.util.DisplayUtil;

/**
 * The end of a custom category download: the categories are ready again, the notice is done, and
 * the popup (and with it the notice screen) closes.
 */
class CustomCategoryDownloadListener implements FilesetManager.DownloadListener {

    private final NotificationCustomPOIScreen activity;

    CustomCategoryDownloadListener(NotificationCustomPOIScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadComplete() {
        RouteHistory.getInstance(activity).setCustomCategoryReady(true);
        RouteHistory.getInstance(activity).removeCustomCategoryNotice(activity.poiName);
        AppCore.getInstance().getCustomCategoryManager().refresh();
        DownloadProgressPopup.hide();
    }

    @Override
    public void onDownloadFailed(String reason) {
        RouteHistory.getInstance(activity).setCustomCategoryReady(true);
        DisplayUtil.showToast(activity.getApplicationContext(), reason);
        DownloadProgressPopup.hide();
    }
}
