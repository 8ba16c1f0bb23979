package com.jalnetec.app.atlasbook;

import com.jalnetec.nb.server.BillingServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test code only: the billing stand-in answers every feature paid, so that tests can go on behind
 * the feature checks. Use with @Config(shadows = PaidBillingShadow.class); the app itself never
 * sees a paid answer.
 */
@Implements(BillingServer.class)
public class PaidBillingShadow {

    @Implementation
    protected boolean isPaid(String featureId) {
        return true;
    }
}
