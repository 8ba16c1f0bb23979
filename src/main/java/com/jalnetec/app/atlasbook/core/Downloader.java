/*
 * Builds four fileset names for the current language plus the voice file. It keeps those the
 * fileset manager does not list as local, or all of them with force, and hands them to one
 * download whose listener comes from the state manager.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.ab.fileset.FilesetProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The background downloader: fetches the filesets the current language and voice need.
 */
public class Downloader {

    private final Context context;

    Downloader(Context context) {
        this.context = context;
    }

    /** Downloads what is missing, or everything when force is set; notify toasts the start. */
    public void start(boolean force, boolean notify) {
        RouteHistory settings = RouteHistory.getInstance(context);
        String lang = settings.getLanguage();
        String[] names = {"admin-" + lang, "poi-categories-" + lang, "directions-" + lang,
                "weather-" + lang, settings.getVoiceFileName()};
        FilesetManager filesets = AppCore.getInstance(context).getFilesetManager();
        List<FilesetProperty> missing = new ArrayList<FilesetProperty>();
        for (String name : names) {
            // isLocal reads only the manager's in-memory list, so after FilesetManager.clear and
            // before refresh every name counts as missing. Example: with language "en" and only
            // "admin-en" local, the other four are downloaded.
            if (force || !filesets.isLocal(name)) {
                missing.add(new FilesetProperty(name));
            }
        }
        if (!missing.isEmpty()) {
            if (notify) {
                com.jalnetec.app.util.DisplayUtil.showToast(context, "Downloading " + missing.size() + " data files");
            }
            filesets.download(missing.toArray(new FilesetProperty[0]),
                    AppCore.getInstance(context).getStateManager().startFilesetDownload());
        }
    }
}
