/*
 * Hands the main menu screen its entries and runs the one chosen.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.app.atlasbook.core.NavSession;
import com.jalnetec.app.atlasbook.mainmenu.entries.NavigationEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries the main menu screen lists.
 */
public class MainMenu {

    private final List<MainMenuEntry> entries = new ArrayList<MainMenuEntry>();

    public List<MainMenuEntry> getEntries() {
        // This is a copy, so the navigation entry added below never stays in the stored list;
        // index 0 puts it first while a trip is planned or being navigated.
        ArrayList<MainMenuEntry> shown = new ArrayList<MainMenuEntry>(entries);
        if (NavSession.getInstance().isTripPlanned() || NavSession.getInstance().isNavigating()) {
            shown.add(0, new NavigationEntry());
        }
        return shown;
    }

    /** Runs the entry from the screen in the foreground. */
    public void select(MainMenuEntry entry) {
        entry.run(AppCore.getInstance().getCurrentContext());
    }
}
