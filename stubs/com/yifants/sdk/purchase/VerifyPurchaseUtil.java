// Stand-in for the com.yifants.sdk.purchase billing wrapper's purchase verification (a check against
// the maker's server, which cannot be had here): every verification is refused.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private static final String TAG = "VerifyPurchaseUtil";
    /** The code that onVerifyError gets for a refused purchase. */
    public static final int REFUSED = -1;
    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();

    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public VerifyPurchaseUtil setMaxVerifyTime(int maxVerifyTime) {
        Log.d(TAG, "setMaxVerifyTime " + maxVerifyTime);
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    public void verifyPurchase(int responseCode, Purchase purchase, String extra) {
        Log.d(TAG, "verifyPurchase " + purchase.getOrderId() + ": refused");
        GooglePurchase googlePurchase = new GooglePurchase(purchase, responseCode);
        new Handler(Looper.getMainLooper()).post(() -> listener.onVerifyError(REFUSED, googlePurchase));
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int code, GooglePurchase purchase);
    }
}
