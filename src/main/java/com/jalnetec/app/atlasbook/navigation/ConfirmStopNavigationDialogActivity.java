/*
 * Asks ThemedDialogs to show a stop-navigation confirmation with a StopNavigationListener for the
 * yes button, then finishes right away without waiting for an answer. onRestart also finishes, so
 * the activity never stays on screen.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.os.Bundle;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialogs;
import com.vznavigator.DROIDBIONIC.R;

public class ConfirmStopNavigationDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StopNavigationListener positiveListener = new StopNavigationListener(this);

        ThemedDialogs.showConfirm(AppCore.getInstance().getContext().getString(R.string.IDS_STOP_NAVIGATION), R.string.IDS_YES,
                R.string.IDS_NO, positiveListener);
        ConfirmStopNavigationDialogActivity.this.finish();
    }

    @Override
    protected void onRestart() {
        finish();
        super.onRestart();
    }
}
