/*
 * A ProgressBar made in the constructor becomes the dialog's view, so it shows below any message
 * that is set. setIndeterminate goes to that bar, and getDialog returns the dialog itself.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The app's progress dialog: a spinning bar under a message.
 */
public class ThemedProgressDialog extends ThemedDialog {

    private final ProgressBar bar;

    public ThemedProgressDialog(Context context) {
        super(context);
        bar = new ProgressBar(context);
        setView(bar);
    }

    public void setIndeterminate(boolean indeterminate) {
        bar.setIndeterminate(indeterminate);
    }

    public Dialog getDialog() {
        return this;
    }
}
