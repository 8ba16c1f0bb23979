package com.jalnetec.app.atlasbook.mainmenu.entries;

import com.jalnetec.app.atlasbook.mainmenu.ResumeNavigationEntry;

/** The main menu's Navigation entry, listed while a trip is planned or running: it resumes it. */
public class NavigationEntry extends ResumeNavigationEntry {
}
