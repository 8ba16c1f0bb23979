/*
 * Stand-in for the Facebook SDK copy's request listener (com.jalnetec.app.util.facebook): the
 * outcome of a Graph request or a logout.
 */
package com.jalnetec.app.util.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface FacebookRequestListener {

    void onComplete(String response, Object state);

    void onIOException(IOException e, Object state);

    void onFileNotFound(FileNotFoundException e, Object state);

    void onMalformedUrl(MalformedURLException e, Object state);

    void onFacebookError(FacebookApiException e, Object state);
}
