/* Stand-in for the SDK's fileset identifier (com.jalnetec.ab.fileset): a fileset named by its name. */
package com.jalnetec.ab.fileset;

public class FilesetProperty {

    private final String name;

    public FilesetProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
