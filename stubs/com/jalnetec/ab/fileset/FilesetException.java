/* Stand-in for the SDK's fileset error (com.jalnetec.ab.fileset): a fileset could not be found, fetched or removed. */
package com.jalnetec.ab.fileset;

public class FilesetException extends Exception {

    public FilesetException(String message) {
        super(message);
    }
}
