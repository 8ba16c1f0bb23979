package com.jalnetec.nb;

/** Stands in for the nb SDK's exception: an error with its code. */
public class NBException extends Exception {
    private final int errorCode;

    public NBException(int errorCode) {
        super("error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
