/*
 * A ThemedDialog whose only button is OK with no listener, so a tap just closes it. setMode picks
 * the message from two string resources.
 */
package com.jalnetec.app.atlasbook.widget;

import android.content.Context;
import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.theme.dialog.ThemedDialog;
import com.vznavigator.DROIDBIONIC.R;

/** The audio dialog of the volume keys: mode 1 louder, 0 softer; auto-announce with a device. */
public class ListDialog extends ThemedDialog {
    private boolean autoAnnounce;

    public ListDialog(Context context) {
        super(context);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.IDS_OK),
                (DialogInterface.OnClickListener) null);
    }

    public void setAutoAnnounce(boolean autoAnnounce) {
        this.autoAnnounce = autoAnnounce;
    }

    /**
     * Any mode other than 1 selects the volume-down text; mode 0 and mode 2 both give
     * IDS_VOLUME_DOWN.
     */
    public void setMode(int mode) {
        setMessage(getContext().getString(mode == 1 ? R.string.IDS_VOLUME_UP : R.string.IDS_VOLUME_DOWN));
    }
}
