package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.core.AppCore;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries the main menu screen lists.
 */
public class MainMenu {

    private final List<MainMenuEntry> entries = new ArrayList<MainMenuEntry>();

    public List<MainMenuEntry> getEntries() {
        return new ArrayList<MainMenuEntry>(entries);
    }

    /** Runs the entry from the screen in the foreground. */
    public void select(MainMenuEntry entry) {
        entry.run(AppCore.getInstance().getCurrentContext());
    }
}
