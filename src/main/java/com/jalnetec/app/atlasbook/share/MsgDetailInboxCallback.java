/*
 * Applies a reloaded inbox list to the message detail screen. It stores the list on the activity,
 * picks a default message when none is selected, and then either shows the messages or, when the
 * inbox came back empty, opens the inbox list screen and closes the detail screen.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.vznavigator.DROIDBIONIC.R;

import java.util.ArrayList;

/**
 * Inbox version of the detail reload. Only status 6 is handled.
 */
class MsgDetailInboxCallback implements RequestCallback {

    final MsgDetailActivity activity;

    MsgDetailInboxCallback(final MsgDetailActivity act) {
        activity = act;
    }

    @Override
    public void onResult(int id, int status, Object[] data) {
        if (status == STATUS_RESULT) {
            // data[0] is expected to hold the list; the cast is unchecked.
            activity.messages = (ArrayList) data[0];
            // -1 means no message is selected. Only that case is replaced, so a selected id that
            // is no longer in the list is kept.
            if (activity.currentMessageId == -1)                {
                activity.currentMessageId = activity.getDefaultMessageId();
            }
            if (activity.messages.size() > 0) {
                activity.showMessages(activity.messages.size());
            } else {

                // With nothing left to show, the detail screen hands over to the inbox box list;
                // finish() removes it from the back stack.
                Intent intent = new Intent(activity, MsgBoxActivity.class);
                intent.putExtra("type", PlaceMessageStore.INBOX);
                intent.putExtra("box_title", activity.getString(R.string.IDS_INBOX));
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

}
