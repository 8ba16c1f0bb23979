package com.jalnetec.app.util;

import android.app.Activity;

import com.jalnetec.app.util.log.Logger;

import java.io.File;

/** Debug: lists the files under a folder in the log. */
public final class FileBrowser {
    private FileBrowser() {
    }

    public static void dumpFiles(Activity activity, String path) {
        File[] files = new File(path).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            Logger.debug("FileBrowser", files[i].getPath() + " " + files[i].length());
        }
    }
}
