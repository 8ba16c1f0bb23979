package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.util.facebook.FacebookApiException;
import com.jalnetec.app.util.facebook.FacebookRequestListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Takes the me/permissions reply. A cancelled check drops it. Otherwise the loading dialog closes;
 * when a permission is missing, a session that was already open logs in again to ask for it, and
 * a fresh login that still lacks one shows the error dialog.
 */
class PermissionCheckListener implements FacebookRequestListener {

    final PlaceMsgShareActivity activity;
    final boolean relogin;

    PermissionCheckListener(final PlaceMsgShareActivity act, final boolean relogin) {
        activity = act;
        this.relogin = relogin;
    }

    public void onComplete(String response, Object state) {
        if (activity.permissionCheckCancelled) {
            return;
        }
        if (PlaceMsgShareActivity.allPermissionsGranted(response)) {
            activity.handler.sendEmptyMessage(1);
        } else if (relogin) {
            activity.handler.sendEmptyMessage(1);
            activity.logoutFacebook(true);
        } else {
            failed();
        }
    }

    private void failed() {
        activity.lastError = null;
        activity.handler.sendEmptyMessage(2);
    }

    public void onIOException(IOException e, Object state) {
        failed();
    }

    public void onFileNotFound(FileNotFoundException e, Object state) {
        failed();
    }

    public void onMalformedUrl(MalformedURLException e, Object state) {
        failed();
    }

    public void onFacebookError(FacebookApiException e, Object state) {
        failed();
    }
}
