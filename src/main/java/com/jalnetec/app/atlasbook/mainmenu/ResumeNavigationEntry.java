/*
 * A main menu entry, titled with the IDS_NAVIGATION string, that opens the route screen asking it
 * to resume a trip.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.atlasbook.navigation.ViewRouteActivity;
import com.vznavigator.DROIDBIONIC.R;

/** Resumes the planned or running trip: the route screen with action resume_if_any. */
public class ResumeNavigationEntry extends MainMenuEntry {
    public String getTitle(Context context) {
        return context.getString(R.string.IDS_NAVIGATION);
    }

    public void run(Context context) {
        Intent intent = new Intent(context, ViewRouteActivity.class).setAction("resume_if_any");
        // From a context that is not an Activity, the new task flag is needed to start the screen.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
