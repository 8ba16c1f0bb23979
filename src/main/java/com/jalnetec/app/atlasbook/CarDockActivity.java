/*
 * Turns off car mode, opens the app's DROIDBIONIC launcher activity in a new task, and finishes at
 * once.
 */
package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class CarDockActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		UiModeManager um = (UiModeManager) getSystemService(UI_MODE_SERVICE);
		um.disableCarMode(0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent i = new Intent();
        i.setClassName(this, getPackageName().concat(".").concat("DROIDBIONIC"));

        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed because the start goes through the application context, which has no
        // task of its own.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

        Context applicationCxt = getApplicationContext();
        applicationCxt.startActivity(i);
        finish();
    }
}
