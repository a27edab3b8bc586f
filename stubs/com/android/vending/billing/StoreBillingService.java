// Stand-in for the Play Store's billing service, which can't be had here. It sells nothing: every
// buy request is answered unpaid (BILLING_UNAVAILABLE, and no BUY_INTENT), and it refuses to
// consume a purchase it holds no record of. Only a test's own call records one (addPurchase).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class StoreBillingService extends IInAppBillingService.Stub {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    private final Set<String> purchaseTokens = new HashSet<>();

    /** For a test only: records a purchase, which can then be consumed once. */
    public void addPurchase(String purchaseToken) {
        purchaseTokens.add(purchaseToken);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        Bundle answer = new Bundle();
        // Every argument is ignored. The Play Store answers a buy request for an available item
        // with RESULT_OK and a BUY_INTENT PendingIntent.
        answer.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchaseTokens.remove(purchaseToken)
                ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
