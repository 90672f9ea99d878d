package com.yifants.sdk.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

/** For tests alone: the store answers a purchase as paid, through the billing stand-in's seam. */
public final class PaidStore {

    private PaidStore() {
    }

    public static void pay(Purchase purchase) {
        GoogleBillingUtil.getInstance().onPurchasesUpdated(BillingClient.BillingResponseCode.OK, List.of(purchase));
    }
}
