/*
 * Base class for callbacks that drive the progress, error and time-out dialogs of a long-running
 * request from its status events. onStatusChanged posts every event to the handler given at
 * construction, so all dialog work runs on that handler's thread, and then dispatches by status:
 * start shows the progress dialog, progress rewrites its text, complete and cancel dismiss it,
 * error and time-out swap in their own dialog, and result goes to the subclass. Subclasses supply
 * the dialog ids and do the showing and dismissing in showDemandDialog and dismissDemandDialog.
 * getProgressDialog, getErrorDialog and getTimeOutDialog build dialog objects that carry the
 * current texts. mCurrentShowing records the last id shown, so at most one tracked dialog is open
 * at a time.
 */
package com.jalnetec.app.atlasbook.asr;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.R;
import com.jalnetec.app.atlasbook.core.ErrorController;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DialogHelper;
import com.jalnetec.app.util.ErrorDialog;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Nimlog;
import com.jalnetec.nb.NBException;

public abstract class ASRBaseCallback implements UiEngine.UiCallBack {

    protected ASRBaseCallback(Context context, Handler handler) {
        mContx = context;
        mHandler = handler;
    }

    /**
     * @return the mProgressDialog
     */
    public ProgressDialog getProgressDialog() {
        // The field is cleared first, so every call builds a new progress dialog and the field
        // then refers to it; prepareCancel, changeProgressMessage and isProcessingRequest all act
        // on whichever dialog the last call returned.
        mProgressDialog = null;
        if (mProgressDialog == null) {
            mProgressDialog = DialogHelper.createProgessDialog(mContx, new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                    // Back is acted on only on key-down, so the matching key-up does not start a
                    // second cancel; returning false leaves the event unconsumed.
                    if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_DOWN) {
                        prepareCancel();
                    }
                    return false;
                }
            });
            mProgressDialog.setIndeterminate(true);
            // Because the dialog is not cancelable, Back does not close it; the key listener above
            // turns Back into prepareCancel, which keeps the dialog up with the canceling text.
            mProgressDialog.setCancelable(false);
        }
        Nimlog.i(this, "progress text : " + mProgressText);
        // mProgressText is set by onStart, changeProgressMessage or prepareCancel, so a dialog
        // built after any of them shows the latest text.
        mProgressDialog.setMessage(mProgressText);
        return mProgressDialog;
    }

    /**
     * @return the mErrorDialog
     */
    public ErrorDialog getErrorDialog() {
        // Rebuilt on every call like the progress dialog; its button clicks go to
        // onClickDialogButton.
        mErrorDialog = null;
        if (mErrorDialog == null) {
            mErrorDialog = new ErrorDialog(mContx, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onClickDialogButton(dialog, which);
                }
            }, mErrorText);
        }
        // Shows the text from the latest resultError call, or null if no error has been reported
        // yet.
        mErrorDialog.setMessage(mErrorText);
        return mErrorDialog;
    }

    /**
     * @return the time-out dialog
     */
    public Dialog getTimeOutDialog() {
        // The message is looked up again on every call, through the same ErrorController mapping
        // that resultError uses for numeric errors.
        String msg = ErrorController.getNBExceptionErrStringId(new NBException(2002));
        if (Utilities.isCalling()) {
        }
        // Unlike the other two dialogs, this one is built once and reused; later calls only reset
        // its message.
        if (mTimeOutDialog == null) {
            mTimeOutDialog = DialogHelper.createMessageDialogBuilder(mContx, false).setPositiveButton(mContx.getString(R.string.IDS_OK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();
        }
        mTimeOutDialog.setMessage(msg);
        return mTimeOutDialog;
    }

    /**
     * Called when user presses the Back key.
     * It sets the progress message the 'Canceling request' text, and calls cancelRequest to
     * cancel the search.
     */
    protected void prepareCancel() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // Only a dialog that is showing gets the canceling text and a cancelRequest call,
                // so Back with no dialog visible does nothing.
                mProgressText = mContx.getString(R.string.IDS_CANCELING_REQUEST) + mContx.getString(R.string.IDS_ELLIPSIS);
                mProgressDialog.setMessage(mProgressText);
                cancelRequest();
            }
        }
    }

    protected void changeProgressMessage(int percentage) {
        if (mProgressDialog != null) {
            // Does nothing until a progress dialog exists; in that case mProgressText is not
            // updated either.
            mProgressText = getProgressMessage(percentage);
            mProgressDialog.setMessage(mProgressText);
        }
    }

    /**
     * Returns the progress message
     */
    protected String getProgressMessage(int percentage) {
        String msg;
        // Zero or less gives the bare downloading text plus an ellipsis; a positive value appends
        // the number and a percent sign, so 40 ends in "40%". There is no upper bound, so 150
        // would show "150%".
        if (percentage <= 0) {
            msg = mContx.getString(R.string.IDS_DOWNLOADING_RESULTS) + mContx.getString(R.string.IDS_ELLIPSIS);
        } else {
            msg = mContx.getString(R.string.IDS_DOWNLOADING_RESULTS) + mContx.getString(R.string.IDS_ELLIPSIS) + percentage + "%";
        }
        return msg;
    }

    /*
     * Dismiss progress dialog when request is complete.
     * Internally, calls dismissDemandDialog with the progress dialog id.
     */
    protected void dismissProgressDialog() {
        dismissDemandDialog(getProgressDialogId());
    }

    /**
     * mCurrentShowing uses 0 to mean no dialog is tracked, so the ids returned here must be
     * nonzero.
     */
    protected abstract int getProgressDialogId();

    protected abstract int getErrorDialogId();

    protected abstract int getTimeoutDialogId();

    protected abstract void cancelRequest();

    protected abstract void showDemandDialog(int id);

    protected abstract void dismissDemandDialog(int id);

    protected abstract void onResult(int cmd, Object[] data);

    protected void onComplete() {
        dismissProgressDialog();
    }

    protected void onStart() {
        mProgressText = getProgressMessage(0);
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(mProgressText);
        }
        // Goes through showSingleDialog, so an error or time-out dialog still recorded from an
        // earlier request is dismissed first.
        showSingleDialog(getProgressDialogId());
    }

    @Override
    public void onStatusChanged(final int cmd, final int status, final Object[] result) {
        try {
            // Posting moves the handling onto the handler's thread and returns at once; the try
            // covers only the post itself, not exceptions thrown later inside run.
            mHandler.post(new Runnable() {
                public void run() {
                    // 80000 is the UI command that cancels the common search
                    switch (status) {
                    case 4: // start
                        Nimlog.i(this, "start");
                        onStart();
                        break;
                    case 0: // canceled
                        Nimlog.i(this, "cancle ");
                        onCancel();
                        UiEngine.getInstance(mContx).handleUiCmd(80000, null, null);
                        break;
                    case 2: // progress
                        Nimlog.i(this, "progress " + (Integer)result[0]);
                        // A progress event must carry an Integer percentage in result[0]; a null
                        // array or another type throws inside run.
                        changeProgressMessage((Integer)result[0]);
                        break;
                    case 1: // complete
                        Nimlog.i(this, "complete");
                        onComplete();
                        UiEngine.getInstance(mContx).handleUiCmd(80000, null, null);
                        break;
                    case 6: // result
                        Nimlog.i(this, "result");
                        // Result events only deliver data and leave the progress dialog open until
                        // the complete event arrives.
                        onResult(cmd, result);
                        break;
                    case 3: // error
                        //if current dialog not 0, mean it shows dialog, then we must dismiss it
                        if (mCurrentShowing != 0) {
                            // The tracked dialog is dismissed first so it does not stay open under
                            // the error dialog that resultError may show.
                            dismissDemandDialog(mCurrentShowing);
                        }
                        Nimlog.i(this, "error");
                        resultError(cmd, result);
                        UiEngine.getInstance(mContx).handleUiCmd(80000, null, null);
                        break;
                    case 5: // timeout
                        Nimlog.i(this, "time out");
                        onTimeout();
                        UiEngine.getInstance(mContx).handleUiCmd(80000, null, null);
                        break;
                    default:
                        Nimlog.e(this, "Undefined switch case.");
                        break;
                    }
                }
            });
        } catch (Exception e) {
            Nimlog.e(this, e.toString());
        }
    }

    /**
     * Keeps one tracked dialog at a time: the id recorded before is dismissed, then the new id is
     * recorded and shown.
     */
    protected void showSingleDialog(int dialog) {
        if (mCurrentShowing != 0) {
            dismissDemandDialog(mCurrentShowing);
        }
        mCurrentShowing = dialog;
        showDemandDialog(dialog);
    }

    /**
     * checks if any processing is running in background.
     *
     * @return true if processing is running, false otherwise
     */
    public boolean isProcessingRequest() {
        // Reflects the newest dialog from getProgressDialog, and is false if that method has never
        // been called.
        return mProgressDialog == null ? false : mProgressDialog.isShowing();
    }

    protected void onCancel() {
        dismissProgressDialog();
        Utilities.showToast(mContx, mContx.getString(R.string.IDS_REQUEST_CANCELED));
    }

    protected void resultError(int cmd, Object[] data) {
        // data[0] may be a numeric error code, which ErrorController maps to a message, or a
        // message string already; any other type makes the cast throw, and a null or empty array
        // fails before either branch runs.
        if (data[0] instanceof Integer) {
            mErrorText = ErrorController.getNBExceptionErrStringId(new NBException((Integer)data[0]));

        } else {
            mErrorText = (String)data[0];
        }
        if (mErrorText != null) {
            showSingleDialog(getErrorDialogId());
        } else {
            // With no text to show, the tracked dialog is dismissed instead, and mCurrentShowing
            // keeps its old id.
            dismissDemandDialog(mCurrentShowing);
        }
    }

    protected void onTimeout() {
        showSingleDialog(getTimeoutDialogId());
    }

    /**
     * Empty hook called for every error-dialog button click; a subclass overrides it to act on the
     * choice.
     */
    protected void onClickDialogButton(DialogInterface dialog, int whichButton) {
    }

    protected Context mContx;
    protected ProgressDialog mProgressDialog;
    protected ErrorDialog mErrorDialog;
    protected AlertDialog mTimeOutDialog;

    private Handler mHandler;

    protected String mProgressText;
    protected String mErrorText;
    /**
     * 0 marks that no dialog is tracked; the value is assigned only in showSingleDialog.
     */
    protected int mCurrentShowing = 0;
}
