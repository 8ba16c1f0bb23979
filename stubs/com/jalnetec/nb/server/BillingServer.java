package com.jalnetec.nb.server;

/**
 * Stands in for the billing and feature entitlement service: nothing has been bought here, so
 * every feature answers unpaid.
 */
public class BillingServer {
    public boolean isPaid(String featureId) {
        return false;
    }
}
