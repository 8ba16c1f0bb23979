package com.jalnetec.app.atlasbook.core;

import android.content.Context;

/**
 * Tidies the local fileset store: drops what broken downloads left behind.
 */
public class FilesetCleaner {

    public void clean(Context context) {
        AppCore.getInstance(context).getFilesetManager().getFilesetStore().removePartial();
    }
}
