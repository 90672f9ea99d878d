// Stand-in for the com.yifants.sdk.purchase billing wrapper's GooglePurchase (a billing service that
// cannot be had here): what the wrapper's verification reports of a purchase.
package com.yifants.sdk.purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

public class GooglePurchase {
    private final Purchase purchase;
    private final int billingResponse;

    GooglePurchase(Purchase purchase, int billingResponse) {
        this.purchase = purchase;
        this.billingResponse = billingResponse;
    }

    public String getProductId() {
        return purchase.getSkus().get(0);
    }

    public String getOrderId() {
        return purchase.getOrderId();
    }

    public String getPurchaseType() {
        return BillingClient.SkuType.INAPP;
    }

    public String getPriceCurrencyCode() {
        SkuDetails details = GoogleBillingUtil.getInstance().getSkuDetail(getProductId());
        return details == null ? null : details.getPriceCurrencyCode();
    }

    public int getBillingResponse() {
        return billingResponse;
    }
}
