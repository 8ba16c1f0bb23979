/*
 * Stand-in for the nb SDK's engine error (com.jalnetec.nb.NBException): an error with a code.
 */
package com.jalnetec.nb;

public class NBException extends Exception {

    private final int errorCode;

    public NBException(int code) {
        super("error " + code);
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
