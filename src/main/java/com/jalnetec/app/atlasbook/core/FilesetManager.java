package com.jalnetec.app.atlasbook.core;

import android.os.Handler;
import android.os.Looper;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.ab.fileset.FilesetServer;
import com.jalnetec.ab.fileset.FilesetStore;
import com.jalnetec.app.util.log.Logger;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The filesets: the local store, downloads from the fileset server into it, and the list of the
 * filesets the store holds.
 */
public class FilesetManager {

    /** The end of a download. */
    public interface DownloadListener {
        void onDownloadComplete();

        void onDownloadFailed(String reason);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FilesetStore store;
    private final FilesetServer server = new FilesetServer();
    private final Set<String> local = new HashSet<String>();

    FilesetManager(File dir) {
        store = new FilesetStore(dir);
        refresh();
    }

    public FilesetStore getFilesetStore() {
        return store;
    }

    /**
     * Downloads the filesets into the store one after the other, on the main thread, and tells the
     * listener (may be null) how it ended; the first failure ends it.
     */
    public void download(final FilesetProperty[] filesets, final DownloadListener listener) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    for (FilesetProperty fileset : filesets) {
                        store.save(fileset.getName(), server.download(fileset));
                        local.add(fileset.getName());
                    }
                } catch (FilesetException e) {
                    Logger.error(FilesetManager.this, e.getMessage());
                    if (listener != null) {
                        listener.onDownloadFailed(e.getMessage());
                    }
                    return;
                }
                if (listener != null) {
                    listener.onDownloadComplete();
                }
            }
        });
    }

    public boolean isLocal(String name) {
        return local.contains(name);
    }

    /** Reads the list of local filesets again from the store. */
    public void refresh() {
        clear();
        local.addAll(Arrays.asList(store.list()));
    }

    /** Forgets the list of local filesets until the next refresh. */
    public void clear() {
        local.clear();
    }
}
