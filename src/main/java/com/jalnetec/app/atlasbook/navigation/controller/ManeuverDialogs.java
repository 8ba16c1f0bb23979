/*
 * Builds the navigation screen's maneuver dialogs and fills them with the current trip's
 * maneuvers. Creating and filling are separate steps. A create method returns an alert with an
 * empty message and an OK button. A prepare method then replaces that message with one line per
 * maneuver.
 */
package com.jalnetec.app.atlasbook.navigation.controller;

import android.app.Dialog;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.IncidentFormatter;
import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.jalnetec.app.util.DialogFactory;
import com.vznavigator.DROIDBIONIC.R;

/** The maneuver dialogs of the navigation screen: each shows the trip's maneuvers. */
public class ManeuverDialogs {
    private final NavigationMainActivity activity;

    ManeuverDialogs(NavigationMainActivity activity) {
        this.activity = activity;
    }

    /**
     * All three create methods return this same dialog. Its OK button has no listener, so it only
     * closes the dialog. The text is set later by the prepare methods.
     */
    private Dialog create() {
        return DialogFactory.createAlertBuilder(activity, false).setMessage("")
                .setPositiveButton(R.string.IDS_OK, null).create();
    }

    public Dialog createManeuverOptionsDialog() {
        return create();
    }

    public Dialog createManeuverDialog() {
        return create();
    }

    public Dialog createManeuverDetailDialog() {
        return create();
    }

    private void fill(ThemedDialog dialog) {
        // The lines from IncidentFormatter are joined with newlines. With no trip, or a route
        // without maneuvers, the list is empty and the message becomes empty text.
        dialog.setMessage(android.text.TextUtils.join("\n", IncidentFormatter.buildManeuverList(activity.currentTrip())));
    }

    /**
     * Only the title is set here. The detail content comes from prepareDetailContent.
     */
    public void prepareDetailTitle(ThemedDialog dialog) {
        dialog.setTitle(R.string.IDS_MANEUVER_LIST);
    }

    public void prepareDetailContent(ThemedDialog dialog) {
        fill(dialog);
    }

    public void prepareManeuverDialog(ThemedDialog dialog) {
        fill(dialog);
    }

    public void prepareManeuverOptionsDialog(ThemedDialog dialog) {
        fill(dialog);
    }
}
