/*
 * Stand-in for the Facebook SDK copy's Graph error (com.jalnetec.app.util.facebook): its message.
 */
package com.jalnetec.app.util.facebook;

public class FacebookApiException extends RuntimeException {

    public FacebookApiException(String message) {
        super(message);
    }
}
