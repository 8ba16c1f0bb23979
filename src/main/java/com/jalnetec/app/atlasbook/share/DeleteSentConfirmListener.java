package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

/**
 * Yes on the delete-sent prompt: clears the sent box (ClearSentboxAction toasts) and refreshes the list.
 */
class DeleteSentConfirmListener implements DialogInterface.OnClickListener {

    final PlaceMsgShareActivity activity;

    DeleteSentConfirmListener(final PlaceMsgShareActivity owner) {
        activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        new ClearSentboxAction(activity).run();
        activity.handler.sendEmptyMessage(0);
    }
}
