/*
 * Runs the share screen's state changes on its own thread in response to numbered messages from
 * the activity, its callbacks and list clicks. The work includes rebuilding the list adapter,
 * removing the current progress dialog by activity.dialogId, opening follow-up dialogs, starting
 * message syncs and starting a Facebook login. When a progress dialog is still showing, the
 * follow-up dialog is not opened directly: a dismiss listener is attached first and then the
 * progress dialog is removed. The dialog numbers it passes to displayDialog match the activity's
 * ids: 0 downloading, 3 error, 5 warning, 7 logout failed.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.util.DisplayUtil;
import com.vznavigator.DROIDBIONIC.R;

class ShareHandler extends Handler {

    final PlaceMsgShareActivity activity;

    ShareHandler(final PlaceMsgShareActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // refresh the list
            ShareListAdapter adapter = new ShareListAdapter(activity, activity.context);
            // Rebuilding the adapter makes the list pick up the updated message counts.
            activity.listView.setAdapter(adapter);
            activity.listView.invalidate();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                // Removed rather than dismissed, so onCreateDialog builds a fresh dialog the next
                // time that id is shown.
                activity.removeDialog(activity.dialogId);
            }
        } else if (msg.what == 5) {
            // messages were deleted
            ShareListAdapter adapter = new ShareListAdapter(activity, activity.context);
            activity.listView.setAdapter(adapter);
            activity.listView.invalidate();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.removeDialog(activity.dialogId);
            }
            DisplayUtil.showToast(activity, R.string.IDS_MESSAGES_ERASED);
        } else if (msg.what == 1) {
            // dismiss the progress dialog
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.removeDialog(activity.dialogId);
            }
        } else if (msg.what == 2) {
            // show the error dialog
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                // The listener is attached before removal so it is in place when the dismissal
                // happens.
                activity.progressDialog.setOnDismissListener(new ErrorDialogDismissListener(this));
                activity.removeDialog(activity.dialogId);
            } else {
                activity.displayDialog(3);
            }
        } else if (msg.what == 4) {
            // show the download warning
            ShareListAdapter adapter = new ShareListAdapter(activity, activity.context);
            activity.listView.setAdapter(adapter);
            activity.listView.invalidate();
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                // The list is refreshed first, so updated counts are visible behind the warning.
                activity.progressDialog.setOnDismissListener(new WarningDialogDismissListener(this));
                activity.removeDialog(activity.dialogId);
            } else {
                activity.displayDialog(5);
            }
        } else if (msg.what == 3) {
            // sync new messages
            activity.displayDialog(0);
            // Setting syncing blocks onNewIntent from queueing another sync while this one runs.
            activity.syncing = true;
            // Message 3 and message 6 send the same request and differ only in the callback that
            // receives the result.
            AppCore.getInstance(activity).sendRequest(20022, new Object[]{}, new NewMessageSyncCallback(this));
        } else if (msg.what == 6) {
            // sync the inbox
            activity.displayDialog(0);
            activity.syncing = true;
            AppCore.getInstance(activity).sendRequest(20022, new Object[]{}, new InboxSyncCallback(this));
        } else if (msg.what == 7) {
            // logout failed
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.setOnDismissListener(new LogoutFailedDismissListener(this));
                activity.removeDialog(activity.dialogId);
            } else {
                activity.displayDialog(7);
            }
        } else if (msg.what == 8) {
            // log in again
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                // The logging-out progress dialog is removed before login starts, so it does not
                // stay over the login flow.
                activity.removeDialog(activity.dialogId);
            }
            activity.loginFacebook();
        }
        super.handleMessage(msg);
    }

}
