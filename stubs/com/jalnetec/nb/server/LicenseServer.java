/*
 * Stand-in for the licence and subscription server: it knows no licence key and no subscription,
 * so it refuses every key and every subscription check, saying what it refused.
 */
package com.jalnetec.nb.server;

public class LicenseServer {

    /** The refusal for this key. */
    public String validateLicense(String key) {
        return "The license key " + key + " is not registered.";
    }

    /** The refusal for the subscription of this phone number (MDN). */
    public String checkSubscription(String mdn) {
        return "No subscription is registered for " + (mdn.isEmpty() ? "this device" : mdn) + ".";
    }
}
