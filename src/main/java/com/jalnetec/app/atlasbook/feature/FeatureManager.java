package com.jalnetec.app.atlasbook.feature;

import android.content.Intent;

import com.jalnetec.app.atlasbook.core.AppCore;
import com.jalnetec.nb.server.BillingServer;

/**
 * Checks a feature's entitlement with the billing service and runs the action when it is paid,
 * else the fail action.
 */
public class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    private final BillingServer billing = new BillingServer();

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isFeatureEnabled(String featureId) {
        return billing.isPaid(featureId);
    }

    /** Runs action when featureId is paid, else specificFail (or, without it, generalFail). */
    public void activateFeature(String featureId, FeatureAction action, FeatureAction generalFail,
            FeatureAction specificFail, boolean purchase, FeatureAction afterPurchase, Object data) {
        FeatureAction run = isFeatureEnabled(featureId) ? action
                : specificFail != null ? specificFail : generalFail;
        if (run != null) {
            run.run();
        }
    }

    /** Runs action when featureId is paid, else opens its bundle list. */
    public void launch(String featureId, FeatureAction action, String[] countries) {
        if (isFeatureEnabled(featureId)) {
            action.run();
        } else {
            BundleListActivity.open(featureId, countries);
        }
    }
}
