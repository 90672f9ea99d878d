/*
 * Tests purchases and prices through MainActivity's billing entry points after a launch. The
 * outcomes of a purchase arrive as messages for the game's handler, logged under "Unity". A paid
 * purchase is produced by PaidStore, which feeds the billing utility an OK store answer.
 */
package com.veldedex.sdk;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.Purchase;
import com.yifants.sdk.purchase.PaidStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Purchases and prices through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Before
    public void launch() throws Exception {
        UnityHost.launch();
    }

    @Test
    public void unpaidPurchaseFailsWithTheStoreAnswer() {
        // An unpaid known sku is expected to fail with code 1, and an unknown sku with code 2, in
        // the order the calls were made.
        MainActivity.PurchaseInApp("no_ads");
        MainActivity.PurchaseInApp("unknown_sku");
        UnityHost.settle();
        assertEquals(List.of("AppGooglePlayHandler.OnPurchaseFailed(1)", "AppGooglePlayHandler.OnPurchaseFailed(2)"),
                UnityHost.logs("Unity"));
    }

    @Test
    public void paidPurchaseCompletesItsSkuAndSendsTheVerificationResult() throws Exception {
        // The purchase JSON holds exactly the fields the completion and verification messages echo
        // back.
        PaidStore.pay(new Purchase("{\"orderId\":\"GPA.0001\",\"productId\":\"no_ads\",\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\"}", "signature"));
        UnityHost.settle();
        List<String> messages = UnityHost.logs("Unity");
        assertEquals("AppGooglePlayHandler.OnPurchaseCompleted(no_ads)", messages.get(0));

        String prefix = "AppGooglePlayHandler.OnPurchaseVerifyFinish(";
        // Strips the handler-call prefix and the trailing ")" to leave the JSON result.
        JSONObject result = new JSONObject(messages.get(1).substring(prefix.length(), messages.get(1).length() - 1));
        assertEquals("no_ads", result.getString("productId"));
        assertEquals("GPA.0001", result.getString("orderId"));
        // Price "2" matches the value GetPriceAmountMicrosById returns for no_ads below.
        assertEquals("2", result.getString("price"));
    }

    @Test
    public void pricesComeFromTheSkuDetailsQueriedAtSetup() {
        assertEquals("$2.99", MainActivity.GetPriceById("no_ads"));
        assertEquals(2, MainActivity.GetPriceAmountMicrosById("no_ads"));
        // An unknown sku gives "" and 0 instead of null or an exception.
        assertEquals("", MainActivity.GetPriceById("unknown_sku"));
        assertEquals(0, MainActivity.GetPriceAmountMicrosById("unknown_sku"));
    }
}
