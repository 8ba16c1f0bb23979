package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.util.log.Logger;

/**
 * The end of the data sync a language change starts; the screen is gone by then, so it is logged.
 */
class SyncCallback implements RequestCallback {

    private final LanguageSetting activity;

    SyncCallback(LanguageSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_ERROR || status == STATUS_TIMEOUT) {
            Logger.error(activity, "sync " + id + " failed, status " + status);
        }
    }
}
