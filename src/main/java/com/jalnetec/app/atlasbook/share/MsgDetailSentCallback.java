/*
 * Applies a reloaded sent-box list to the message detail screen. After storing the list, it makes
 * sure the selected id is usable, then shows the messages, or opens the sent-box list screen and
 * closes itself when the list is empty.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;

/**
 * Handles the sent-box reload for the detail screen. Only status 6 is acted on, and every other
 * status is ignored.
 */
class MsgDetailSentCallback implements RequestCallback {

    final MsgDetailActivity activity;

    MsgDetailSentCallback(final MsgDetailActivity act) {
        activity = act;
    }

    @Override
    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_RESULT) {
            activity.messages = (ArrayList) data[0];
            // The selection is reset both when none is set and when the store no longer holds that
            // id. For example, currentMessageId 42 after message 42 was deleted from the store is
            // replaced by the default id.
            if (activity.currentMessageId == -1 || AppCore.getInstance().getDataManager().getPlaceMessageStore().getMessage(activity.currentMessageId) == null) {
                activity.currentMessageId = activity.getDefaultMessageId();
            }
            if (activity.messages.size() > 0) {
                activity.showMessages(activity.messages.size());
            } else {
                // An empty sent box sends the user to the sent-box list screen, and finish() keeps
                // the empty detail screen off the back stack.
                Intent intent = new Intent(activity, MsgBoxActivity.class);
                intent.putExtra("type", PlaceMessageStore.SENT);
                intent.putExtra("box_title", activity.getString(R.string.IDS_SENT));
                activity.startActivity(intent);
                activity.finish();
            }

        }
    }

}
