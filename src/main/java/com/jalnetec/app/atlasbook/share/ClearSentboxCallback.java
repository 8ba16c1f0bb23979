/*
 * Reports the result of a clear-sent-box request: an error status is logged, completion shows the
 * messages-erased toast on the action's activity, and any other status is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.util.DisplayUtil;
import com.jalnetec.app.util.log.Logger;
import com.vznavigator.DROIDBIONIC.R;

/**
 * Only statuses 3 and 1 are acted on. Status 3 is only logged, with nothing shown to the user.
 */
class ClearSentboxCallback implements RequestCallback {

    /**
     * Supplies the activity used as the toast's context.
     */
    final ClearSentboxAction action;

    ClearSentboxCallback(final ClearSentboxAction action) {
        this.action = action;
    }

    @Override
    public void onResult(int id, int status, Object[] data) {
        switch (status) {
            case STATUS_ERROR:

                Logger.error(this, "clear_sentbox_error");
                break;
            case STATUS_COMPLETE:

                DisplayUtil.showToast(action.activity, R.string.IDS_MESSAGES_ERASED);
                break;
        }
    }

}
