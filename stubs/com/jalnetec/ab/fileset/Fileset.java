/* Stand-in for the SDK's local fileset (com.jalnetec.ab.fileset): one fileset file in the local store. */
package com.jalnetec.ab.fileset;

import java.io.File;

public class Fileset {

    private final File file;

    Fileset(File file) {
        this.file = file;
    }

    public void delete() throws FilesetException {
        if (!file.delete()) {
            throw new FilesetException("cannot delete fileset " + file.getName());
        }
    }
}
