package com.jalnetec.app.atlasbook;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Test host fix (robolectric.properties): Android's Activity.removeDialog dismisses a showing
 * dialog before forgetting it; Robolectric's only forgets it. This one does both, as Android does.
 */
@Implements(Activity.class)
public class RemoveDialogShadow extends ShadowActivity {

    @Implementation
    @Override
    protected void removeDialog(int id) {
        Dialog dialog = getDialogById(id);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.removeDialog(id);
    }
}
