package com.jalnetec.app.atlasbook.theme.style;

import android.graphics.Typeface;
import android.widget.Button;

/** The button styles: a primary button is bold, a secondary one plain. */
public class ButtonThemer {
    private static final ButtonThemer INSTANCE = new ButtonThemer();

    public static ButtonThemer getInstance() {
        return INSTANCE;
    }

    public void applyStyle(Button button, boolean primary) {
        button.setTypeface(null, primary ? Typeface.BOLD : Typeface.NORMAL);
    }
}
