package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;

/**
 * One entry of the main menu: its title, and what selecting it does.
 */
public abstract class MainMenuEntry {

    public abstract String getTitle(Context context);

    public abstract void run(Context context);
}
