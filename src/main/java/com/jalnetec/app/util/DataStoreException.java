package com.jalnetec.app.util;

/**
 * A local store could not write.
 */
public class DataStoreException extends Exception {

    public DataStoreException(String message) {
        super(message);
    }
}
