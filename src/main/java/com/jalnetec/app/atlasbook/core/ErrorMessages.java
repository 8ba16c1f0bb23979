/*
 * Maps an engine exception to user text. The missing-phone-number code gets its own prompt, and
 * any other code gets the generic message with the code appended in parentheses.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.nb.NBException;
import com.vznavigator.DROIDBIONIC.R;

/**
 * The text shown to the user for an engine error.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessage(NBException e) {
        Context context = AppCore.getInstance().getContext();
        if (e.getErrorCode() == PlaceMessageStore.ERROR_NO_MDN) {
            return context.getString(R.string.IDS_ENTER_PHONE_NUMBER);
        }
        return context.getString(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST) + " (" + e.getErrorCode() + ")";
    }
}
