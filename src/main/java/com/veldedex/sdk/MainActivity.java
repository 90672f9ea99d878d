/*
 * Bridges a Unity game to native Android ads, Google Play billing and analytics. onCreate records
 * the start time, lays a logo over the screen, and starts AppLovin, whose callback reaches initAd,
 * sometimes through a consent dialog. It then builds the purchase verifier and billing helper, and
 * a worker thread reports the advertising ID. The static methods are the entry points Unity calls,
 * and they reach the activity through the static mActivity. Ad calls do nothing, or return false,
 * until initAd sets adInitied, and purchase results go back to Unity through UnitySendMessage to
 * "AppGooglePlayHandler".
 */
package com.veldedex.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdSettings;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.veldedex.utils.SpUtil;
import com.veldedex.demo.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    private final static String TAG = "MainActivity";
    /**
     * Assigned in onCreate and read by every static entry point, so those methods depend on an
     * activity having been created; calls that reach it unguarded while it is null throw
     * NullPointerException.
     */
    private static MainActivity mActivity;

    /**
     * Drives AppLovin verbose logging in initSdk and the billing helper's debug logging in
     * initIAP.
     */
    private static boolean debug;
    /**
     * When true, initAd turns on AppLovin's creative debugger and opens the mediation debugger
     * right after the first ad loads are requested.
     */
    private static boolean debugAd;

    /**
     * Default consumable SKU list; updateSKUS replaces it when the inAppSKUSJson resource parses
     * to a non-empty array, and the value present when initIAP runs is what the billing helper
     * registers.
     */
    public static String[] inAppSKUS = {"NoAds","NoAds2"};

    /**
     * Static so the static Unity entry points such as PurchaseInApp and the price getters can
     * reach it; it stays null until initIAP builds it.
     */
    public static GoogleBillingUtil googleBillingUtil = null;
    /**
     * Must be built before googleBillingUtil because this instance is handed to
     * setAutoVerifyPurchase during that build.
     */
    public static VerifyPurchaseUtil verifyPurchaseUtil = null;

    /**
     * Passed to setAutoConsumeAsync when the billing helper is built; changing it later has no
     * effect on the already built helper.
     */
    public boolean mAutoConsumeEnabled = true;
    /**
     * When true the billing helper verifies purchases itself; when false, onPurchaseCompleted
     * starts verification by hand. Either path ends in onVerifyFinish or onVerifyError.
     */
    public boolean autoVerifyAble = true;
    /**
     * Gate for all static ad calls: it stays false until initAd has requested the first loads, so
     * Unity can call them while consent is still pending without touching unloaded ads.
     */
    private static boolean adInitied = false;

    /**
     * Logo overlay added by ShowLogo; HideLogo sets it back to null after removing it, which makes
     * later HideLogo calls do nothing.
     */
    private ImageView logoView = null;

    /**
     * Wall-clock milliseconds taken at the very start of onCreate; GetSecondsFromStart measures
     * from this value.
     */
    private long totalMilliSecondsStart = 0;

    /**
     * Owns every ad format; created in onCreate before initSdk, because the SDK callback may call
     * initAd, which uses it.
     */
    private AdAgent mAdAgent;

    /**
     * Order matters: mActivity and SpUtil must be set before initSdk, because the consent path
     * reads SpUtil and the dialog and SDK calls use mActivity; the logo is added after
     * super.onCreate so it sits above the content that call installs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //记录app启动时间为当前系统毫秒数
        totalMilliSecondsStart = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        mActivity = this;
        SpUtil.init(this);

        mAdAgent = new AdAgent();
        mAdAgent.setContent(mActivity);

        ShowLogo();

        initSdk();

        initIAP();

        //set user here

        new Thread(() -> {
            try {
                // getAdvertisingIdInfo blocks and may not run on the main thread, hence the worker
                // thread; any failure, such as missing Play services, is only printed, so no ID is
                // reported on that launch.
                AdvertisingIdClient.Info id = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
                String gaid_idfa = id.getId();

                Map<String, String> params = new HashMap<String, String>();
                params.put("gaid_idfa", gaid_idfa);
                // Runs on the worker thread; EASUserSetOnce copies the map and hands it to
                // YFDataAgent.trackUserSetOnce.
                EASUserSetOnce(params);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The ad agent is released before the superclass teardown, while the activity is still
        // alive.
        mAdAgent.onDestroy();
        super.onDestroy();
    }

    private void initSdk() {
        Log.d(TAG,"initSdk");
        // An empty options array asks Audience Network for no Limited Data Use processing.
        com.facebook.ads.AdSettings.setDataProcessingOptions(new String[]{});

        AppLovinSdk.getInstance(mActivity).getSettings().setVerboseLogging(debug);
        // Selects MAX mediation before initializeSdk is called.
        AppLovinSdk.getInstance(mActivity).setMediationProvider("max");
        // Initialization is asynchronous. Every consent state in the callback ends in initAd; only
        // APPLIES first goes through showPrivacyDialog, which may wait for the user.
        AppLovinSdk.initializeSdk( /* Context */ mActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Check user consent dialog state
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    Log.d(TAG, "initSdk onSdkInitialized ======================= Show user consent dialog ");
                    showPrivacyDialog();

                } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    Log.d(TAG, "initSdk onSdkInitialized ======================= DOES_NOT_APPLY ");
                    initAd();

                } else {
                    // Any other consent state is handled like DOES_NOT_APPLY: ads start without
                    // asking.
                    Log.d(TAG, "initSdk onSdkInitialized ======================= unknown ");
                    initAd();
                }
            }
        } );
    }

    /**
     * The stored "privacyPass" flag is written only on Agree, so after one Agree the dialog never
     * shows again. A Disagree is not stored, so the dialog returns on the next launch whose
     * consent state is APPLIES.
     */
    private void showPrivacyDialog() {
        Log.d(TAG,"showPrivacyDialog");
        //Privacy Dialog
        boolean pass = SpUtil.getInstance().getBoolean("privacyPass", false);
        if (pass) {
            initAd();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("Privacy Agreement");
            builder.setMessage(R.string.privacyDesc);

            // The builder gets null handlers; the real handlers are attached to the buttons after
            // show(), where the code itself dismisses the dialog and then starts ads.
            builder.setNegativeButton("Disagree", null);
            builder.setPositiveButton("Agree", null);
            // Back key and outside touches cannot close the dialog, so the user must press one of
            // the two buttons, and both lead to initAd.
            builder.setCancelable(false);

            final AlertDialog dialog = builder.create();
            // Buttons exist only once the dialog is shown, so the grey tint for Disagree is
            // applied from the show listener.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    button.setTextColor(Color.GRAY);
                }
            });
            dialog.show();

            // getButton returns the button views only after show() has built them, which is why
            // the click handlers are attached at this point.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: negative");
                    // Declining still starts ads, but with consent recorded as false; nothing goes
                    // to SpUtil, so the dialog reappears on a later launch.
                    AppLovinPrivacySettings.setHasUserConsent(false, mActivity);
                    dialog.dismiss();
                    initAd();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d(TAG, "onClick: positive");
                    AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
                    // The only place the skip flag is saved.
                    SpUtil.getInstance().putBoolean("privacyPass", true);
                    dialog.dismiss();
                    initAd();
                }
            });
        }

    }

    /**
     * Requests a first load of each ad format so later show calls have inventory. adInitied is set
     * only after these requests, which opens the static Unity entry points.
     */
    private void initAd() {
        Log.d(TAG, "initAd");
        //预加载激励广告
        mActivity.mAdAgent.loadRewardVideoAd(false, null);
        mActivity.mAdAgent.loadInterstitialAd(false, null);
        mActivity.mAdAgent.loadNativeAd(false);
        mActivity.mAdAgent.loadMRECAd();
        // The MREC is loaded and hidden at once, so it stays invisible until Unity calls ShowMREC.
        mActivity.mAdAgent.hideMRECAd();
        adInitied = true;

        if (debugAd) {
            AppLovinSdk.getInstance(this).getSettings().setCreativeDebuggerEnabled(debugAd);
            AppLovinSdk.getInstance(this).showMediationDebugger();
        }

    }

    /**
     * Parses R.string.inAppSKUSJson as an array of objects, each with an "inAppSKU" string; for
     * example [{"inAppSKU":"a"},{"inAppSKU":"b"}] yields {"a","b"}.
     */
    private void updateSKUS() {
        try {
            JSONArray jsonArray = new JSONArray(mActivity.getResources().getString(R.string.inAppSKUSJson));
            // An empty array keeps the default SKUs.
            if (jsonArray.length() > 0) {
                String[] tmp = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    tmp[i] = jsonObject.getString("inAppSKU");
                }
                // The array is assigned only after every entry has parsed. Malformed JSON, or an
                // object without the key, throws before this line, so inAppSKUS is never left half
                // filled.
                inAppSKUS = tmp;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d(TAG, " updateSKUS inAppSKUS " + Arrays.toString(inAppSKUS));
    }

    private void initIAP() {
        Log.d(TAG, "initIAP");
        // SKUs must be final before the billing helper is built, because setInAppSKUS reads
        // inAppSKUS once at build time.
        updateSKUS();
        //构建凭证验证工具，需在googleBillingUtil之前初始化
        verifyPurchaseUtil = VerifyPurchaseUtil.getInstance()
                //设定异常时最大重试时间
                .setMaxVerifyTime(15)
                //设置凭证验证结果返回回调接口
                .setOnVerifyPurchaseListener(new VerifyPurchaseUtil.OnVerifyPurchaseListener() {
                    /**
                     * 验证完成回调
                     * @param purchase
                     */
                    @Override
                    public void onVerifyFinish(GooglePurchase purchase) {
                        //处理业务逻辑
                        Map<String, String> params = new HashMap<>();
                        // Price in whole currency units from GetPriceAmountMicrosById, which gives
                        // 0 when the SKU details are not available.
                        params.put("price", "" + GetPriceAmountMicrosById(purchase.getProductId()));
                        params.put("priceCurrencyCode", "" + purchase.getPriceCurrencyCode());
                        params.put("purchaseType", "" + purchase.getPurchaseType());
                        params.put("orderId","" + purchase.getOrderId() );
                        params.put("productId", "" + purchase.getProductId());
                        params.put("billingResponse", "" + purchase.getBillingResponse());

                        // Each value was turned into a string with "" + x, so a null field becomes
                        // the text "null" and the JSON holds only strings.
                        String a = new JSONObject(params).toString();
                        Log.d(TAG, " IAP onVerifyFinish "   + a);
                        // Unity gets the JSON text as the message argument of
                        // OnPurchaseVerifyFinish.
                        UnityPlayer.UnitySendMessage("AppGooglePlayHandler", "OnPurchaseVerifyFinish", a);
                    }

                    /**
                     * 验证失败回调
                     * @param purchase
                     */
                    @Override
                    public void onVerifyError(int code, GooglePurchase purchase) {
                        // Builds the same six-field payload as onVerifyFinish and sends it to the
                        // same Unity method, so Unity gets one message shape for both outcomes.
                        Map<String, String> params = new HashMap<>();
                        params.put("price", "" + GetPriceAmountMicrosById(purchase.getProductId()));
                        params.put("priceCurrencyCode", "" + purchase.getPriceCurrencyCode());
                        params.put("purchaseType", "" + purchase.getPurchaseType());
                        params.put("orderId","" + purchase.getOrderId() );
                        params.put("productId", "" + purchase.getProductId());
                        params.put("billingResponse", "" + purchase.getBillingResponse());

                        String a = new JSONObject(params).toString();
                        Log.d(TAG, " IAP onVerifyFinish "   + a);
                        UnityPlayer.UnitySendMessage("AppGooglePlayHandler", "OnPurchaseVerifyFinish", a);
                    }
                })
                .build(this);

        //构建googleBillingUtil
        googleBillingUtil = GoogleBillingUtil.getInstance()
                //是否开启Debug模式，开启后会打印LOG
                .setDebugAble(debug)
                //设置自动验证凭证工具
                .setAutoVerifyPurchase(autoVerifyAble ? verifyPurchaseUtil : null)
                //设定消耗品ID
                .setInAppSKUS(inAppSKUS)
                //设定订阅商品ID
                .setSubsSKUS(null)
                //是否在客户端消耗商品
                .setAutoConsumeAsync(mAutoConsumeEnabled)
                //初始化链接回调
                .setOnStartSetupFinishedListener(new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    // Setup outcomes are only logged; Unity is not told whether billing connected,
                    // and PurchaseInApp does not check it.
                    @Override
                    public void onSetupSuccess() {
                        Log.d(TAG, " IAP init onSetupSuccess ");
                    }

                    @Override
                    public void onSetupFail(int code) {
                        Log.d(TAG, " IAP init onSetupFail " + code);
                    }

                    @Override
                    public void onSetupError() {
                        Log.d(TAG, " IAP init onSetupError ");

                    }
                })
                //查询商品结果回调
                .setOnQueryFinishedListener(new GoogleBillingUtil.OnQueryFinishedListener() {
                    // Query results are only logged; the price getters read SKU details back from
                    // googleBillingUtil when Unity asks.
                    @Override
                    public void onQuerySuccess(String type, List<SkuDetails> skuDetailsList) {
                        Log.d(TAG, "onQuerySuccess " + type);
                    }

                    @Override
                    public void onQueryFail(int code, String type, List<SkuDetails> skuDetailsList) {
                        Log.d(TAG, "onQueryFail " + code + " " + type);
                    }

                    @Override
                    public void onQueryError() {
                        Log.d(TAG, "onQueryError");

                    }
                })
                //查询未消耗订单回调
                .setOnQueryUnConsumeOrderListener(new GoogleBillingUtil.OnQueryUnConsumeOrderListener() {
                    @Override
                    public void onQueryUnConsumeSuccess(int responseCode, List<GooglePurchase> purchases) {

                        Log.d(TAG, " IAP onQueryUnConsumeSuccess ");
                    }

                    @Override
                    public void onQueryUnConsumeFail(int responseCode, String msg) {
                        Log.d(TAG, " IAP onQueryUnConsumeFail " + responseCode);
                    }
                })
                //购买结果回调
                .setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseCompleted(int responseCode, Purchase purchase) {
                        Log.d(TAG, "IAP onPurchaseCompleted " + responseCode);
                        // The order's state is recorded in the billing helper before any
                        // verification or Unity message.
                        GoogleBillingUtil.getInstance().updateStatus(purchase.getOrderId(), purchase.getPurchaseState());
                        // With automatic verification enabled the helper verifies on its own, so
                        // only the manual setting triggers verifyPurchase here; the third argument
                        // is an extra field passed along with the purchase.
                        if(!autoVerifyAble){
                            verifyPurchaseUtil.verifyPurchase(responseCode, purchase, "拓展字段测试----");
                        }

                        // One purchase can carry several SKUs. Unity gets one OnPurchaseCompleted
                        // message per SKU, sent at once without waiting for verification.
                        for (String sku : purchase.getSkus()) {
                            Log.d(TAG, "[onPurchaseSuccess] purchase sku: " + sku);
                            UnityPlayer.UnitySendMessage("AppGooglePlayHandler", "OnPurchaseCompleted", sku);
                        }
                    }

                    @Override
                    public void onPurchasePending(int responseCode, Purchase purchase) {
                        // Pending purchases are only logged; Unity hears nothing until the
                        // purchase later completes or fails.
                        Log.d(TAG, "onPurchasePending" + responseCode);
                    }


                    @Override
                    public void onPurchaseCanceled() {
                        Log.d(TAG, "onPurchaseCanceled");
                        // Unity tells failure kinds apart only by this argument: "1" for cancel,
                        // "2" for a failed response and "3" for an error. The response code and
                        // error message are not forwarded.
                        UnityPlayer.UnitySendMessage("AppGooglePlayHandler", "OnPurchaseFailed", "1");

                    }

                    @Override
                    public void onPurchaseFailed(int responseCode) {
                        Log.d(TAG, "onPurchaseFailed" + responseCode);
                        UnityPlayer.UnitySendMessage("AppGooglePlayHandler", "OnPurchaseFailed", "2");

                    }

                    @Override
                    public void onPurchaseError(String msg) {
                        Log.d(TAG, "onPurchaseError " + msg);
                        UnityPlayer.UnitySendMessage("AppGooglePlayHandler", "OnPurchaseFailed", "3");
                    }
                })
                //消耗结果回调
                .setOnConsumeFinishedListener(new GoogleBillingUtil.OnConsumeFinishedListener() {
                    // Consume outcomes are only logged; Unity already got OnPurchaseCompleted
                    // before consumption.
                    @Override
                    public void onConsumeSuccess(String purchaseToken) {
                        Log.d(TAG, "onConsumeSuccess " + purchaseToken);

                    }

                    @Override
                    public void onConsumeFail(int responseCode, String purchaseToken) {
                        Log.d(TAG, "onConsumeFail " + purchaseToken);
                    }

                    @Override
                    public void onRepeatConsume(String purchaseToken) {
                        Log.d(TAG, "onRepeatConsume " + purchaseToken);
                    }
                })
                //Google 历史记录回调
                .setOnQueryHistoryQurchaseListener(new GoogleBillingUtil.OnQueryHistoryQurchaseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(String type, int responseCode, List<Purchase> purchaseList) {
                    }
                })
                .setOnQueryPurchasesAsyncListener(new GoogleBillingUtil.OnQueryPurchasesAsyncListener() {
                    @Override
                    public void onQueryPurchasesAsyncCallback(String type, List<Purchase> purchases) {
                        Log.d(TAG, "onQueryPurchasesAsyncCallback");

                    }
                })
                .build(this);
    }

    /**
     * The image is found by resource name at runtime; getIdentifier returns 0 when no drawable
     * named "logo" exists.
     */
    private void ShowLogo() {
        Log.d(TAG,"ShowLogo");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //顶部对齐
        layoutParams.gravity = Gravity.TOP;
        //显示在屏幕顶部
        layoutParams.topMargin = 0;
        //建立容器
        logoView = new ImageView(this);
        //自动填充
        logoView.setAdjustViewBounds(true);
        //宽度填充
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);

        int inAppLogoResourceId = getResources().getIdentifier(
                "logo",
                "drawable",
                getPackageName());
        logoView.setImageResource(inAppLogoResourceId);
        // addContentView puts the logo on top of the existing content, where it stays until Unity
        // calls HideLogo.
        mActivity.addContentView(logoView, layoutParams);
    }

    /**
     * Unity may call this from a non-UI thread, so the removal is posted to the main looper, where
     * views may be changed. The null checks and the reset to null make repeated calls harmless.
     */
    public static void HideLogo() {
        Log.d(TAG,"HideLogo");
        Handler mainHandle = new Handler(Looper.getMainLooper());
        mainHandle.post(() -> {
            //移除控件
            if (mActivity != null && mActivity.logoView != null) {
                ((ViewGroup) mActivity.logoView.getParent()).removeView(mActivity.logoView);
                mActivity.logoView = null;
            }

        });
    }

    /**
     * Exceptions from the ad agent are caught and printed, so a failure never reaches the Unity
     * caller; the same pattern holds for the other banner and MREC calls below.
     */
    public static void ShowMREC(String rectLabel0) {
        if (!adInitied) {
            return;
        }
        try {
            Log.d(TAG, " ShowMREC");
            mActivity.mAdAgent.showMRECAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void HideMREC() {
        if (!adInitied) {
            return;
        }
        try {
            Log.d(TAG, " HideMREC ");
            mActivity.mAdAgent.hideMRECAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShowBanner(String bannerSizeLable0, String labelLeftCorner) {
        if (!adInitied) {
            return;
        }
        try {
            Log.d(TAG," ShowBanner");
            mActivity.mAdAgent.showBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void HideBanner() {
        if (!adInitied) {
            return;
        }
        try {
            Log.d(TAG, " HideBanner ");
            mActivity.mAdAgent.hideBanner();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false before initialization, so Unity can poll it from the start without effect.
     */
    public static boolean IsInterstitialReady() {
        if (!adInitied) {
            return false;
        }
        Log.d(TAG, "IsInterstitialReady: ");
        return mActivity.mAdAgent.hasInterstitialAd();
    }

    public static void ShowInterstitial(String pos) {
        if (!adInitied) {
            return;
        }
        try {
            Log.d(TAG, "ShowInterstitial");
            mActivity.mAdAgent.showInterstitialAd(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean IsRewardVideoReady() {
        if (!adInitied) {
            return false;
        }
        return mActivity.mAdAgent.isRewardVideoReady();
    }

    /**
     * Unlike ShowInterstitial, this call has no try/catch, so an exception from showRewardVideoAd
     * reaches the caller.
     */
    public static void ShowRewardVideo(String pos) {
        if (!adInitied) {
            return;
        }
        mActivity.mAdAgent.showRewardVideoAd(pos);
    }

    public static boolean IsNativeAdReady() {
        if (!adInitied) {
            return false;
        }
        return mActivity.mAdAgent.hasNativeAd();
    }

    public static void ShowNativeAd(String bannerSizeLable0, int paddingLeft0, int paddingRight0, int paddingTop0, int paddingBottom0) {
        if (!adInitied) {
            return;
        }
        Log.d(TAG, "ShowNativeAd " + paddingLeft0 + " " + paddingRight0 + " " + paddingTop0 + " " + paddingBottom0);
        mActivity.mAdAgent.showNativeAd();
    }

    public static void HideNativeAd() {
        if (!adInitied) {
            return;
        }
        Log.d(TAG, "HideNativeAd");
        mActivity.mAdAgent.hideNativeAd();
    }

    /**
     * If initIAP has not built googleBillingUtil yet, the NullPointerException is caught and the
     * call does nothing. The result arrives later through the purchase listener, which messages
     * Unity.
     */
    public static void PurchaseInApp(String inAppSKU) {
        try {
            Log.d(TAG, "PurchaseInApp: " + inAppSKU);
            googleBillingUtil.purchaseInApp(mActivity, inAppSKU);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the store's formatted price text for the SKU, or the empty default when details are
     * unknown or the lookup throws.
     */
    public static String GetPriceById(String IAPId) {
        String price = "";
        try {
            SkuDetails skuDetail = googleBillingUtil.getSkuDetail(IAPId);
            if (skuDetail != null) {
                price = skuDetail.getPrice();
            }
            Log.d(TAG, "GetPriceById: " + price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    /**
     * Converts micros to whole units by integer division, which truncates: 4990000 micros gives 4
     * and 990000 gives 0. It returns 0 when the details are missing or the lookup throws.
     */
    public static long GetPriceAmountMicrosById(String IAPId) {
        long price = 0;
        try {
            SkuDetails skuDetail = googleBillingUtil.getSkuDetail(IAPId);
            if (skuDetail != null) {
                price = skuDetail.getPriceAmountMicros()/1000000;
            }
            Log.d(TAG, "GetPriceAmountMicrosById: " + price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return price;
    }

    public static void CustomEvent(String eventName) {
        try {
            Log.d(TAG, "CustomEvent " + eventName);
            // An empty map is sent rather than null, so the tracker always gets a parameter map.
            YFDataAgent.trackEvents(eventName, new HashMap<String, String>());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null map drops the event entirely, unlike EASEvent, which still sends it with an empty
     * map. The entries are copied into a fresh HashMap before tracking.
     */
    public static void CustomEventWithParams(String eventName, Map<String, String> params) {
        if (params == null) {
            return;
        }
        try {
            Log.d(TAG, "CustomEventWithParams " + eventName);
            Map<String, String> tmp = new HashMap<String, String>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                tmp.put(entry.getKey(), entry.getValue());
            }
            YFDataAgent.trackEvents(eventName, tmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void AdjustEvent(String eventName) {
        try {

            Log.d(TAG, "AdjustEvent " + eventName);
            // The name is used as the event token when the Adjust event is built.
            AdjustEvent event = new AdjustEvent(eventName);
            Adjust.trackEvent(event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void AdjustAdEvent(String ad, String ad_revshow, String ad_revshow_adplatform, String ad_click) {
    }

    /**
     * A null map still records the event, with no parameters; otherwise the entries are copied
     * into a new HashMap first.
     */
    public static void EASEvent(String eventName, Map<String, String> params) {
        try {
            Log.d(TAG, "EASEvent " + eventName);
            Map<String, String> tmp = new HashMap<String, String>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    tmp.put(entry.getKey(), entry.getValue());
                }
            }
            YFDataAgent.trackEvents(eventName, tmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a null map nothing is sent, because the tracking call sits inside the null check; the
     * same holds for EASUserSet and EASUserAdd.
     */
    public static void EASUserSetOnce(Map<String, String> userEvents) {
        try {
            Map<String, String> tmp = new HashMap<String, String>();
            if (userEvents != null) {
                for (Map.Entry<String, String> entry : userEvents.entrySet()) {
                    tmp.put(entry.getKey(), entry.getValue());
                }

                YFDataAgent.trackUserSetOnce(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entries and passes them to trackUserSet; a null map skips the call.
     */
    public static void EASUserSet(Map<String, String> userEvents) {
        try {
            Map<String, String> tmp = new HashMap<String, String>();
            if (userEvents != null) {
                for (Map.Entry<String, String> entry : userEvents.entrySet()) {
                    tmp.put(entry.getKey(), entry.getValue());
                }

                YFDataAgent.trackUserSet(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entries and passes them to trackUserAdd; a null map skips the call.
     */
    public static void EASUserAdd(Map<String, String> userEvents) {
        try {
            Map<String, String> tmp = new HashMap<String, String>();
            if (userEvents != null) {
                for (Map.Entry<String, String> entry : userEvents.entrySet()) {
                    tmp.put(entry.getKey(), entry.getValue());
                }

                YFDataAgent.trackUserAdd(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole seconds since onCreate began, truncated by integer division: 12999 ms gives 12. This
     * needs mActivity to be set, or it throws NullPointerException.
     */
    public static int GetSecondsFromStart() {
        return (int)((System.currentTimeMillis() - mActivity.totalMilliSecondsStart) / 1000);
    }
}
