/*
 * Stand-in for the SDK's local fileset store (com.jalnetec.ab.fileset): the downloaded filesets,
 * one file per fileset in a folder. A file is written under a ".part" name and renamed when whole.
 */
package com.jalnetec.ab.fileset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilesetStore {

    private final File dir;

    public FilesetStore(File dir) {
        this.dir = dir;
    }

    /** The local fileset of that name; fails when it is not in the store. */
    public Fileset getFileset(FilesetProperty property) throws FilesetException {
        File file = new File(dir, property.getName());
        if (!file.isFile()) {
            throw new FilesetException("no local fileset " + property.getName());
        }
        return new Fileset(file);
    }

    public void save(String name, byte[] data) throws FilesetException {
        File part = new File(dir, name + ".part");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(data);
        } catch (IOException e) {
            throw new FilesetException("cannot store fileset " + name + ": " + e.getMessage());
        }
        if (!part.renameTo(new File(dir, name))) {
            throw new FilesetException("cannot store fileset " + name);
        }
    }

    /** Names of the files in the store, whole filesets and left-over ".part" files alike. */
    public String[] list() {
        String[] names = dir.list();
        return names == null ? new String[0] : names;
    }

    /** Removes the ".part" files a broken download left behind. */
    public void removePartial() {
        for (String name : list()) {
            if (name.endsWith(".part")) {
                new File(dir, name).delete();
            }
        }
    }
}
