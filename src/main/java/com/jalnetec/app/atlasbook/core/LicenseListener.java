package com.jalnetec.app.atlasbook.core;

/**
 * The answer to AppCore.validateLicense: success, or the error text to show ("" shows nothing).
 */
public interface LicenseListener {
    void success();

    void showError(String msg);
}
