/*
 * Only the step after a completed sync differs from its parent.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.vznavigator.DROIDBIONIC.R;

/**
 * Reply of the inbox sync: as a new-message sync, then the inbox opens.
 */
class InboxSyncCallback extends NewMessageSyncCallback {

    InboxSyncCallback(final ShareHandler handler) {
        super(handler);
    }

    /**
     * Runs after the parent has cleared syncing and queued the list refresh; an error, timeout or
     * cancel never reaches here.
     */
    @Override
    void synced() {
        PlaceMsgShareActivity activity = handler.activity;
        Intent intent = new Intent(activity, MsgBoxActivity.class);
        intent.putExtra("type", PlaceMessageStore.INBOX);
        intent.putExtra("box_title", activity.getString(R.string.IDS_INBOX));
        activity.startActivity(intent);
    }
}
