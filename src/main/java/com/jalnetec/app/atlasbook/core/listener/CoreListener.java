package com.jalnetec.app.atlasbook.core.listener;

import com.jalnetec.app.atlasbook.core.RequestCallback;

/** A screen's listener to a request of the core while one of its dialogs is shown. */
public interface CoreListener extends RequestCallback {
}
