package com.jalnetec.app.atlasbook;

import android.app.Activity;

/**
 * The screen that makes a home-screen shortcut to a place (navigation work writes it; only its
 * class is named by the search screens here).
 */
public class ShortcutCreateActivity extends Activity {
}
