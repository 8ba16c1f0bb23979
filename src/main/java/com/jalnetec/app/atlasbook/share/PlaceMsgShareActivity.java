/*
 * Drives the share screen: a list of share actions, an options menu for syncing and clearing
 * message boxes, and Facebook login, permission and logout flows. Work that finishes off the UI
 * path, such as sync results, deletions and Facebook callbacks, reaches the screen as numbered
 * messages to ShareHandler. The handler then refreshes the list and swaps dialogs. Dialogs are
 * created by id in onCreateDialog, which records the current id in dialogId and the progress
 * dialog in progressDialog so the handler can remove them later. Texts for the warning and
 * logout-failed dialogs come from failedCount, lastError and logoutMessage, which must be set
 * before those dialogs are shown.
 */
package com.jalnetec.app.atlasbook.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.AppConstants;
import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.commonui.CustomListView;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.ErrorMessages;
import com.jalnetec.app.atlasbook.theme.alert.ErrorDialogFactory;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedProgressDialog;
import com.jalnetec.app.util.ActivityLauncher;
import com.jalnetec.app.util.DialogFactory;
import com.jalnetec.app.util.DialogUtil;
import com.jalnetec.app.util.ExitListener;
import com.jalnetec.app.util.facebook.FacebookAsyncRunner;
import com.jalnetec.app.util.facebook.FacebookClient;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.vznavigator.DROIDBIONIC.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceMsgShareActivity extends BaseActivity {

    private final static int MAX_MESSAGES = 100;

    /**
     * Id of the most recently created dialog; the handler passes it to removeDialog to close
     * whatever progress dialog is up.
     */
    int dialogId;

    /**
     * Set when a message sync starts; onNewIntent uses it to avoid starting a second sync.
     */
    boolean syncing;

    /**
     * Number of messages that failed to download, shown in the warning dialog.
     */
    int failedCount;

    /**
     * The last progress dialog created (downloading, logging out or loading); the handler checks
     * isShowing() on it before removing.
     */
    ThemedProgressDialog progressDialog;

    private final int DIALOG_DOWNLOADING = 0;

    private final int DIALOG_DELETE_SENT = 1;

    private final int DIALOG_DELETE_INBOX = 2;

    private final int DIALOG_ERROR = 3;

    private final int DIALOG_DELETE_ALL = 4;

    private final int DIALOG_WARNING = 5;

    private final int DIALOG_LOGGING_OUT = 6;

    private final int DIALOG_LOGOUT_FAILED = 7;

    private final int DIALOG_LOADING = 8;

    private final int MSG_DOWNLOAD_DONE = 0;

    private final int MSG_DELETE_SENT = 1;

    private final int MSG_DELETE_INBOX = 2;

    private final int MSG_SYNC_NEW_MESSAGES = 3;

    private final int MSG_DELETE_ALL = 4;

    private final int MSG_MESSAGES_DELETED = 5;

    private final int MSG_LOGGING_OUT = 6;

    private final int MSG_LOGOUT_FAILED = 7;

    private final int MSG_LOADING = 8;

    String pluralDeletedKey = "PLURAL_DELETED";

    /**
     * When null, the error dialog falls back to a generic could-not-process text.
     */
    NBException lastError;

    Context context;

    Handler handler;

    FacebookClient facebookSession;

    CustomListView listView;

    /**
     * Text for the logout-failed dialog, set by the logout callback before it posts 7.
     */
    String logoutMessage;

    boolean permissionCheckCancelled = false;

    @Override
    public void createOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_place_msg_menu, menu);

        // An int extra "test" equal to 1 hides the home and exit items; the default of -1 applies
        // when the extra is absent.
        if (getIntent().getIntExtra("test", -1) == 1) {
            menu.findItem(R.id.menu_home).setVisible(false);
            menu.findItem(R.id.menu_exit).setVisible(false);
        }
    }

    @Override
    public void prepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so item states follow the current login state and
        // box counts.
        if (!facebookSession.isLoggedIn()) {
            menu.findItem(R.id.fb_logout).setVisible(false);
        } else {
            menu.findItem(R.id.fb_logout).setVisible(true);
        }

        // Counts are read fresh from the store. For example, 0 inbox and 2 sent messages enable
        // clear-sentbox and clear-all and disable clear-inbox.
        int numberOfObjects = AppCore.getInstance(this).getDataManager().getPlaceMessageStore().getSentCount();
        if (numberOfObjects > 0) {
            menu.findItem(R.id.clear_sentbox).setEnabled(true);
        } else {
            menu.findItem(R.id.clear_sentbox).setEnabled(false);
        }

        int numOfInboxObj = AppCore.getInstance(this).getDataManager().getPlaceMessageStore().getInboxCount();
        if (numOfInboxObj > 0) {
            menu.findItem(R.id.clear_inbox).setEnabled(true);
        } else {
            menu.findItem(R.id.clear_inbox).setEnabled(false);
        }

        // Clear-all needs at least one message in either box.
        if (numOfInboxObj > 0 || numberOfObjects > 0) {
            menu.findItem(R.id.clear_all).setEnabled(true);
        } else {
            menu.findItem(R.id.clear_all).setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook client so it can finish a login flow started from
        // this activity.
        facebookSession.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogUtil.initWindow(this);

        setContentView(R.layout.placemsg_share);
        DialogUtil.setTitleText(this, (TextView) findViewById(R.id.title), R.string.IDS_SHARE);

        context = this;
        // The session must exist before the menu or any login path uses it.
        facebookSession = FacebookClientProvider.getClient("YOUR_FACEBOOK_APP_ID");

        listView = (CustomListView) findViewById(R.id.share_listview);

        listView.setOnItemSelectedListener(new ShareItemSelectedListener(this));
        listView.setOnItemClickListener(new ShareItemClickListener(this));

        // The handler is created before the delayed sync is posted, and it is bound to the thread
        // running onCreate, so later posts from callbacks run there.
        handler = new ShareHandler(this);
        if (getIntent().getBooleanExtra("sync_new_message", false)) {
            // The 50 ms delay lets onCreate finish before the handler shows the downloading dialog
            // and starts the sync.
            handler.sendEmptyMessageDelayed(MSG_SYNC_NEW_MESSAGES, 50);
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Recorded before creation so the handler can later remove this dialog by id.
        dialogId = id;

        Dialog dialog = null;

        switch (id) {
            case DIALOG_DOWNLOADING:

                // Canceling the downloading dialog goes to DownloadCancelListener.
                progressDialog = DialogFactory.createProgressDialog(this, new DownloadCancelListener(this));
                progressDialog.setMessage(getResources().getString(R.string.IDS_DOWNLOADING_MESSAGES)
                        + getResources().getString(R.string.IDS_ELLIPSIS));
                progressDialog.setIndeterminate(true);
                dialog = progressDialog.getDialog();
                break;

            case DIALOG_DELETE_SENT:

                dialog =
                        DialogFactory.createAlertBuilder(this,
                                false).setMessage(R.string.IDS_DELETE_ALL_SENT_MESSAGES).setPositiveButton(
                                R.string.IDS_YES,
                                new DeleteSentConfirmListener(this))
                                .setNegativeButton(
                                        R.string.IDS_NO,
                                        new DeleteSentCancelListener(this))
                                .create();

                break;

            case DIALOG_DELETE_INBOX:

                dialog =
                        DialogFactory.createAlertBuilder(this,
                                false).setMessage(R.string.IDS_DELETE_ALL_MESSAGES_IN_INBOX).setPositiveButton(
                                R.string.IDS_YES,
                                new DeleteInboxConfirmListener(this))
                                .setNegativeButton(
                                        R.string.IDS_NO,
                                        new DeleteInboxCancelListener(this))
                                .create();

                break;

            case DIALOG_ERROR:

                // The message is built when the dialog is created; lastError must already be set
                // for a specific error text.
                dialog =
                        ErrorDialogFactory.getInstance()
                                .createErrorDialog(
                                        context,
                                        new ErrorDialogListener(this),
                                        lastError == null ? context.getString(
                                                R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST) :
                                                ErrorMessages.getMessage(lastError));

                break;

            case DIALOG_DELETE_ALL:

                dialog =
                        DialogFactory.createAlertBuilder(this,
                                false).setMessage(R.string.IDS_DELETE_ALL_MESSAGES).setPositiveButton(
                                R.string.IDS_YES,
                                new DeleteAllConfirmListener(this))
                                .setNegativeButton(
                                        R.string.IDS_NO,
                                        new DeleteAllCancelListener(this))
                                .create();

                break;

            case DIALOG_WARNING:

                // The text starts with the failure count, e.g. failedCount 3 gives "3 " followed
                // by the could-not-be-downloaded text.
                dialog =
                        DialogFactory.createAlertBuilder(this, true).setTitle(R.string.IDS_WARNING).setMessage(
                                failedCount + " " + getString(R.string.IDS_MESSAGES_COULD_NOT_BE_DOWNLOADED)).setPositiveButton(R.string.IDS_OK,
                                new WarningOkListener(this)).create();

                break;

            case DIALOG_LOGGING_OUT:
                progressDialog = DialogFactory.createProgressDialog(this, null);
                progressDialog.setMessage(getString(R.string.IDS_LOGGING_OUT_FACEBOOK));
                progressDialog.setIndeterminate(true);
                dialog = progressDialog.getDialog();
                break;

            case DIALOG_LOGOUT_FAILED:

                // Not cancelable, so the dialog closes through its OK button.
                dialog =
                        DialogFactory
                                .createAlertBuilder(this, true).setCancelable(false).setMessage(logoutMessage).setPositiveButton(R.string.IDS_OK,
                                        new LogoutFailedOkListener(this))
                                .create();
                break;

            case DIALOG_LOADING:

                progressDialog = DialogFactory.createProgressDialog(this, new LoadingCancelListener(this));
                progressDialog.setMessage(getString(R.string.IDS_LOADING));
                progressDialog.setIndeterminate(true);
                dialog = progressDialog.getDialog();
                break;

            case DialogUtil.COMMON_DIALOG_ID:
                dialog = DialogUtil.createCommonDialog(this);
                break;
        }
        // Ids with no case return null.
        return dialog;
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // A new sync request is ignored while one is already running.
        if (intent.getBooleanExtra("sync_new_message", false) && !syncing) {
            handler.sendEmptyMessageDelayed(MSG_SYNC_NEW_MESSAGES, 50);
        }
        if (intent.getBooleanExtra("fb_logout_flag", false)) {
            // Each flag is removed before acting, and the intent is stored afterward with
            // setIntent. onResume, which runs next and reads getIntent(), therefore does not start
            // the same logout a second time.
            intent.removeExtra("fb_logout_flag");
            logoutFacebook(false);
        }
        // Both logout flags are checked independently here, so an intent carrying both starts two
        // logouts.
        if (intent.getBooleanExtra("fb_restart_flag", false)) {
            intent.removeExtra("fb_restart_flag");
            logoutFacebook(true);
        }
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home:

                ActivityLauncher.goHome(this);
                break;
            case R.id.menu_exit:

                DialogUtil.confirmExit(this, new ExitListener(this));
                break;
            case R.id.sync_inbox:
                // sync the inbox
                handler.sendEmptyMessage(6);
                break;
            case R.id.clear_inbox:
                displayDialog(DIALOG_DELETE_INBOX);
                break;
            case R.id.clear_sentbox:
                displayDialog(DIALOG_DELETE_SENT);
                break;
            case R.id.clear_all:
                displayDialog(DIALOG_DELETE_ALL);
                break;
            case R.id.fb_logout:
                logoutFacebook(false);
                break;
            default:
                DialogUtil.handleUnknownMenuItem(this);
                break;
        }

        // Every item counts as handled, including unknown ones.
        return true;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Cached dialogs are reused on later shows, so their texts are refreshed here from the
        // current failedCount and logoutMessage rather than kept from creation time.
        if (id == DIALOG_DOWNLOADING) {
            ((ThemedProgressDialog) dialog).setMessage(getResources()
                    .getString(R.string.IDS_DOWNLOADING_MESSAGES)
                    + getResources().getString(R.string.IDS_ELLIPSIS));
        } else if (id == DIALOG_WARNING) {
            ((ThemedDialog) dialog).setMessage(failedCount + " "
                    + getString(R.string.IDS_MESSAGES_COULD_NOT_BE_DOWNLOADED));
        } else if (id == DIALOG_LOGOUT_FAILED) {
            ((ThemedDialog) dialog).setMessage(logoutMessage);
        } else if (id == DIALOG_LOGGING_OUT) {
            ((ThemedProgressDialog) dialog).setMessage(getString(R.string.IDS_LOGGING_OUT_FACEBOOK));
        } else if (id == DIALOG_LOADING) {
            ((ThemedProgressDialog) dialog).setMessage(getString(R.string.IDS_LOADING));
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {

        // Only one flag is acted on per resume, in the order login, logout, restart; each is
        // removed so it fires once.
        if (getIntent().getBooleanExtra("fb_login_flag", false)) {
            getIntent().removeExtra("fb_login_flag");
            checkFacebookLogin();
        } else if (getIntent().getBooleanExtra("fb_logout_flag", false)) {
            getIntent().removeExtra("fb_logout_flag");
            logoutFacebook(false);
        } else if (getIntent().getBooleanExtra("fb_restart_flag", false)) {
            getIntent().removeExtra("fb_restart_flag");
            logoutFacebook(true);
        }

        ShareListAdapter adapter = null;
        if (listView != null) {
            // A new adapter on each resume lets the list reflect changes made on other screens.
            adapter = new ShareListAdapter(this, this);
            listView.setAdapter(adapter);
        }
        super.onResume();
        // The earlier selection is restored after super.onResume(), and only when one was recorded
        // (not -1).
        if (lastSelectedPosition != -1 && listView != null) {
            listView.setSelection(lastSelectedPosition);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    final void checkFacebookLogin() {

        // A logged-in session still gets its permissions checked, with relogin true; otherwise a
        // fresh login starts.
        if (facebookSession.isLoggedIn()) {
            checkFacebookPermissions(facebookSession, true);
        } else {
            loginFacebook();
        }
    }

    final void loginFacebook() {
        facebookSession.login(this, AppConstants.PERMITS, new FacebookLoginListener(this));
    }

    public void checkFacebookPermissions(final FacebookClient session, final boolean relogin) {
        // The cancel flag is cleared before the new request. runOnUiThread lets this method be
        // called from any thread; on the UI thread the runnable runs at once.
        permissionCheckCancelled = false;
        runOnUiThread(new PermissionCheckStartRunnable(this));
        new FacebookAsyncRunner(session).request("me/permissions", new PermissionCheckListener(this, relogin));
    }

    void logoutFacebook(boolean restart) {
        runOnUiThread(new LogoutStartRunnable(this));
        // The outcome reaches the handler through FacebookLogoutCallback; restart decides whether
        // a login follows.
        new FacebookAsyncRunner(facebookSession).logout(context, new FacebookLogoutCallback(this, restart));
    }

    void notifyDeleteResult(Object[] matchInfo) {
        boolean plural_delete = false;
        // matchInfo[0] must be an Integer count of deleted messages. For example, [3] gives plural
        // true, while [1] or [0] gives false. A null, empty or non-Integer first entry is logged
        // and treated as singular.
        if (matchInfo != null && matchInfo.length > 0 && matchInfo[0] != null && Integer.class == matchInfo[0].getClass()) {

            if ((Integer) matchInfo[0] > 1) {
                plural_delete = true;
            }
        } else {
            Logger.error(new IllegalStateException("Unexcpected Logic Branch!"), "should not get here!");
        }
        // The result is posted as message 5 so the list refresh and toast run on the handler's
        // thread.
        Message msg = new Message();
        msg.getData().putBoolean(pluralDeletedKey, plural_delete);
        msg.what = MSG_MESSAGES_DELETED;
        handler.sendMessage(msg);
    }

    /**
     * Parses a permissions response and takes the first object of its "data" array. Any parse
     * failure, including a missing "data" key or an empty array, returns false.
     */
    static boolean allPermissionsGranted(String response) {
        boolean granted = false;
        JSONObject jResponse;
        try {
            jResponse = new JSONObject(response);
            JSONArray jArray = jResponse.getJSONArray("data");
            jResponse = jArray.getJSONObject(0);
        } catch (JSONException e) {
            return granted;
        }
        // true only if every permission is granted
        granted = true;
        for (String key : AppConstants.PERMITS) {
            // optInt gives 0 for a missing or non-numeric key, so an absent permission counts as
            // not granted. For example, {"data":[{"a":1,"b":0}]} with PERMITS {a, b} returns
            // false. An empty PERMITS returns true.
            if (jResponse.optInt(key) == 0) {
                granted = false;
                break;
            }
        }
        return granted;
    }
}
