package com.jalnetec.app.atlasbook.search;

import android.app.Dialog;

/** The dialogs of a running request: error (3927453), progress (3927451) and timeout (3927452). */
interface RequestDialogs {
    Dialog createErrorDialog();

    Dialog createProgressDialog();

    Dialog createTimeoutDialog();
}
