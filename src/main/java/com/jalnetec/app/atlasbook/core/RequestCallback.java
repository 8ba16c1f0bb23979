package com.jalnetec.app.atlasbook.core;

/**
 * Receives the statuses of a request sent through AppCore.sendRequest.
 */
public interface RequestCallback {
    int STATUS_CANCELLED = 0;
    int STATUS_COMPLETE = 1;
    int STATUS_PROGRESS = 2;
    int STATUS_ERROR = 3;
    int STATUS_START = 4;
    int STATUS_TIMEOUT = 5;
    int STATUS_RESULT = 6;

    void onResult(int id, int status, Object[] data);
}
