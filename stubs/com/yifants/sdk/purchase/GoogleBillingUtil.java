// Stand-in for the com.yifants.sdk.purchase billing wrapper around Google Play Billing (a billing
// service that cannot be had here). Setup succeeds and the in-app SKUs' details come from
// sku_catalogue.json beside this file. The store answers every purchase unpaid: a known SKU is
// cancelled, an unknown one fails. A purchase reaches the listeners only as the store's answer,
// through onPurchasesUpdated.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONArray;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike a Google Play Billing connection, setup here always reports success on the main looper,
 * and SKU details come from a bundled JSON catalogue instead of the store. purchaseInApp answers
 * only with a cancel or unavailable code. Subscription SKUs and the unconsumed-order, history and
 * async-query listeners are accepted but ignored.
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private boolean debugAble;
    private VerifyPurchaseUtil autoVerifyPurchase;
    private String[] inAppSKUS = {};
    private boolean autoConsumeAsync;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnConsumeFinishedListener onConsumeFinishedListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        this.debugAble = debugAble;
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifyPurchaseUtil) {
        this.autoVerifyPurchase = verifyPurchaseUtil;
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] inAppSKUS) {
        this.inAppSKUS = inAppSKUS;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] subsSKUS) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsumeAsync) {
        this.autoConsumeAsync = autoConsumeAsync;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        this.onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        this.onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryUnConsumeOrderListener(OnQueryUnConsumeOrderListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        this.onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        this.onConsumeFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        return this;
    }

    /** Connects to the store, then queries the details of the in-app SKUs. */
    public GoogleBillingUtil build(Activity activity) {
        post(() -> {
            onStartSetupFinishedListener.onSetupSuccess();
            queryInAppSkuDetails();
        });
        return this;
    }

    private void queryInAppSkuDetails() {
        List<SkuDetails> found = new ArrayList<>();
        try (InputStream in = GoogleBillingUtil.class.getResourceAsStream("sku_catalogue.json")) {
            JSONArray catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> wanted = Arrays.asList(inAppSKUS);
            for (int i = 0; i < catalogue.length(); i++) {
                SkuDetails details = new SkuDetails(catalogue.getJSONObject(i).toString());
                if (wanted.contains(details.getSku())) {
                    skuDetails.put(details.getSku(), details);
                    found.add(details);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "queryInAppSkuDetails", e);
            onQueryFinishedListener.onQueryError();
            return;
        }
        if (debugAble) {
            Log.d(TAG, "queryInAppSkuDetails " + found);
        }
        onQueryFinishedListener.onQuerySuccess(SkuType.INAPP, found);
    }

    public SkuDetails getSkuDetail(String sku) {
        return skuDetails.get(sku);
    }

    public void purchaseInApp(Activity activity, String sku) {
        Log.d(TAG, "purchaseInApp " + sku);
        // A SKU that the query put in skuDetails gets USER_CANCELED and any other gets
        // ITEM_UNAVAILABLE, where Play would open its purchase sheet. A purchase made before the
        // query has finished therefore fails even for a listed SKU, and this path reaches only
        // onPurchaseCanceled or onPurchaseFailed.
        int answer = skuDetails.containsKey(sku) ? BillingResponseCode.USER_CANCELED : BillingResponseCode.ITEM_UNAVAILABLE;
        post(() -> onPurchasesUpdated(answer, null));
    }

    /** The store's answer to a purchase flow, as Google Play Billing's PurchasesUpdatedListener gets it. */
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated " + responseCode);
        if (responseCode == BillingResponseCode.USER_CANCELED) {
            onPurchaseFinishedListener.onPurchaseCanceled();
        } else if (responseCode != BillingResponseCode.OK || purchases == null) {
            onPurchaseFinishedListener.onPurchaseFailed(responseCode);
        } else {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    onPurchaseFinishedListener.onPurchasePending(responseCode, purchase);
                    continue;
                }
                onPurchaseFinishedListener.onPurchaseCompleted(responseCode, purchase);
                if (autoVerifyPurchase != null) {
                    autoVerifyPurchase.verifyPurchase(responseCode, purchase, null);
                }
                if (autoConsumeAsync) {
                    onConsumeFinishedListener.onConsumeSuccess(purchase.getPurchaseToken());
                }
            }
        }
    }

    public void updateStatus(String orderId, int purchaseState) {
        Log.d(TAG, "updateStatus " + orderId + " " + purchaseState);
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int code);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String type, List<SkuDetails> skuDetailsList);

        void onQueryFail(int code, String type, List<SkuDetails> skuDetailsList);

        void onQueryError();
    }

    public interface OnQueryUnConsumeOrderListener {
        void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases);

        void onQueryUnConsumeFail(int responseCode, String msg);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchaseError(String msg);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String purchaseToken);

        void onRepeatConsume(String purchaseToken);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String type, int responseCode, List<Purchase> purchaseList);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String type, List<Purchase> purchases);
    }
}
