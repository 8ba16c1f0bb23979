/*
 * Receives the status callbacks of navigation requests and turns them into dialogs and handler
 * calls on the navigation screen. onResult first drops any callback when the screen's replyHandler
 * is some other object. It then maps start and complete to showing and removing one dialog id,
 * timeout to another dialog, errors to the screen's error handlers, and results to onReply, which
 * picks screen handlers by request id. The create methods only build dialogs and keep none of
 * them.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.core.RequestCallback;
import com.jalnetec.app.atlasbook.core.request.NavReply;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.nb.NBException;
import com.vznavigator.DROIDBIONIC.R;

/** Takes the answers of the navigation commands to the navigation screen. */
public class NavHandler implements RequestCallback {
    private final NavigationMainActivity activity;
    /**
     * Written only through setViewMode within this class.
     */
    public int navMode;

    public NavHandler(NavigationMainActivity activity) {
        this.activity = activity;
    }

    public void setViewMode(int mode) {
        navMode = mode;
    }

    public void closeDialog(int id) {
        activity.removeDialog(id);
    }

    public Dialog createProgressDialog() {
        ThemedProgressDialog dialog = DialogFactory.createProgressDialog(activity, null);
        dialog.setMessage(activity.getString(R.string.IDS_PLEASE_WAIT));
        return dialog;
    }

    public Dialog createTimerDialog() {
        return DialogFactory.createAlertBuilder(activity, true).setMessage(R.string.IDS_SERVER_TIMEOUT)
                .setPositiveButton(R.string.IDS_OK, null).create();
    }

    public Dialog createGpsWaitDialog() {
        return DialogFactory.createAlertBuilder(activity, false).setMessage(getGpsWaitMessage())
                .setPositiveButton(R.string.IDS_OK, null).create();
    }

    public CharSequence getGpsWaitMessage() {
        return activity.getString(R.string.IDS_WAITING_FOR_GPS);
    }

    public void onResult(int id, int status, Object[] data) {
        // Once the screen's replyHandler is replaced, this instance goes silent, so late callbacks
        // for an older handler change nothing on screen.
        if (activity.replyHandler != this) {
            return;
        }
        switch (status) {
            case STATUS_START:
                // Start shows the same id that completion removes, so that dialog stays up from
                // the start of a request until it completes.
                activity.showDialog(3927451);
                break;
            case STATUS_COMPLETE:
                // removeDialog drops the managed dialog, so the next showDialog for this id builds
                // it again.
                closeDialog(3927451);
                break;
            case STATUS_TIMEOUT:
                activity.showDialog(3927452);
                break;
            case STATUS_ERROR:
                // Only an NBException in the first slot is passed on with its error code; null,
                // empty or other data falls back to the generic error state.
                if (data != null && data.length > 0 && data[0] instanceof NBException) {
                    NBException e = (NBException) data[0];
                    activity.handleGpsException(e, e.getErrorCode());
                } else {
                    activity.handleErrorState();
                }
                break;
            case STATUS_RESULT:
                // Result callbacks must carry a NavReply as the first element; neither the array
                // length nor the type is checked before the cast.
                onReply(id, (NavReply) data[0]);
                break;
            default:
                break;
        }
    }

    private void onReply(int id, NavReply reply) {
        switch (id) {
            case 7003:
                activity.handleNavReply(reply, false);
                break;
            case 7033:
                activity.handleRouteSelectorReply(reply);
                break;
            case 7016:
                // For this id the recalc image is updated first, then the same reply goes to the
                // reroute handler and then to the recalc handler, in that order.
                activity.updateRecalcImage(reply);
                activity.handleRerouteReply(reply);
                activity.handleRecalcReply(reply);
                break;
            case 7031:
                activity.handleRerouteReply(reply);
                break;
            case 7006:
                activity.applyDetourCompare(reply);
                break;
            // Any other request id is ignored.
            default:
                break;
        }
    }
}
