/*
 * Handles taps on the share list's four fixed rows: compose a new place message, share through
 * Facebook, open the inbox, or open the sent box. The inbox row first checks for pending messages
 * and, when any exist, asks the activity's handler to sync before the inbox opens. Taps on any
 * other position do nothing.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.core.PlaceMessageStore;
import com.jalnetec.app.atlasbook.core.RouteHistory;
import com.vznavigator.DROIDBIONIC.R;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final PlaceMsgShareActivity activity;

    ShareItemClickListener(final PlaceMsgShareActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        switch (position) {
            case 0:
                intent.setClass(activity.context, PlaceMsgNewActivity.class);

                // The wizard extras are copied from the share screen's own intent; clean_wizard
                // defaults to true when absent.
                intent.putExtra("clean_wizard", activity.getIntent().getBooleanExtra("clean_wizard", true));
                intent.putExtra("msg_content", activity.getIntent().getStringExtra("msg_content"));
                intent.putExtra("LOC_WIZARD_TYPE", activity.getIntent().getStringExtra("LOC_WIZARD_TYPE"));

                activity.startActivity(intent);
                break;
            case 1:

                // Facebook sharing begins with a login or permission check, depending on whether a
                // session is already logged in.
                activity.checkFacebookLogin();
                break;
            case 2:

                // With no pending messages the inbox opens directly.
                if (!RouteHistory.getInstance(activity.context).hasPendingMessages()) {
                    intent.setClass(activity.context, MsgBoxActivity.class);
                    intent.putExtra("box_title", activity.context.getResources().getString(R.string.IDS_INBOX));
                    intent.putExtra("type", PlaceMessageStore.INBOX);
                    activity.startActivity(intent);
                } else {
                    // sync the inbox first
                    activity.handler.sendEmptyMessage(6);
                }
                break;
            case 3:

                // The sent box always opens directly, with no sync step.
                intent.setClass(activity.context, MsgBoxActivity.class);
                intent.putExtra("box_title", activity.context.getResources().getString(R.string.IDS_SENT));
                intent.putExtra("type", PlaceMessageStore.SENT);
                activity.startActivity(intent);
                break;
        }

    }
}
