/*
 * Stand-in for the fileset server the SDK downloads from: serves each fileset as the file of that
 * name in a folder, the setting (system property) atlasbook.filesets, by default stubs/filesets.
 * An unknown name fails the download.
 */
package com.jalnetec.ab.fileset;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FilesetServer {

    private final File dir = new File(System.getProperty("atlasbook.filesets", "stubs/filesets"));

    public byte[] download(FilesetProperty property) throws FilesetException {
        File file = new File(dir, property.getName());
        if (!file.isFile()) {
            throw new FilesetException("unknown fileset " + property.getName());
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new FilesetException("cannot read fileset " + property.getName() + ": " + e.getMessage());
        }
    }
}
