/*
 * Wraps the AppLovin MAX SDK to load, show and hide banner, MREC, interstitial, rewarded and
 * native ads inside one Activity, and reports rewarded-video events to a Unity game object through
 * UnitySendMessage. setContent must be called first, because every method uses the stored Activity
 * to read ad unit ids from string resources and to run view work on the UI thread. Readiness for
 * each format lives in flags that listener callbacks set and the show methods clear, and a
 * load-and-show flag lets a callback show an ad as soon as it arrives. Failed or finished ads are
 * reloaded after a delay from a new thread, a Handler or a Timer, with exponential backoff for
 * interstitial and rewarded load failures.
 */
package com.veldedex.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.veldedex.demo.R;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * The readiness and load-and-show flags are static while the ad objects are instance fields, so
 * two instances would share and overwrite each other's flags.
 */
@SuppressWarnings("NullableProblems")
public class AdAgent {

    private static final String TAG = "AdAgent";

    /**
     * Set by every loadInterstitialAd call; onAdLoaded shows the ad at once only while it is true,
     * and the reload path always passes false.
     */
    private static boolean mIsLoadedAndShowInterstitial = false;
    /**
     * Same role for the rewarded ad: loadRewardVideoAd sets it and the rewarded onAdLoaded reads
     * it.
     */
    private static boolean mIsLoadedAndShowRewardVideo = false;

    /**
     * True after showBanner and false after hideBanner; the banner's onAdLoaded calls showBanner
     * only while it is true, so a banner that loads after hideBanner stays hidden.
     */
    private static boolean canShowBanner = false;
    /**
     * True after a successful banner load, false after a load or display failure; while false,
     * showBanner starts a load instead of revealing the container.
     */
    private static boolean hasBanner = false;

    /**
     * True only between an interstitial onAdLoaded and its display; showInterstitialAd,
     * onAdDisplayed, the failure callbacks and each new load clear it.
     */
    private static boolean hasInterstitial = false;
    private static boolean hasRewardVideoAd = false;

    private static boolean isMRECReady = false;
    /**
     * True from the rewarded loadAd call until onAdLoaded or onAdLoadFailed; isRewardVideoReady
     * uses it so that it does not start a second load while one is pending.
     */
    private static boolean isRewardVideoLoading = false;

    /**
     * Scene ids kept for the delayed show in onAdLoaded; a null or empty id makes the show call
     * use no placement.
     */
    private String mInterstitialSceneId;
    private String mRewardVideoSceneId;

    /**
     * Count consecutive load failures and are reset to zero on a successful load; they set the
     * backoff delay of the next retry.
     */
    private int retryAttemptInter = 0;
    private int retryAttemptRewarded = 0;

    private MaxAdView mMRECAdView;
    private RelativeLayout mMRECContainer;
    private MaxAdView mBannerView;
    private RelativeLayout mBannerAdContainer;
    private MaxInterstitialAd mInterstitialAd;
    private MaxRewardedAd mRewardedAd;

    /**
     * Every method dereferences this, so it must be set through setContent before any other call.
     */
    private Activity mActivity;

    public void setContent(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
    }


    public void loadMRECAd() {
        Log.d(TAG, " loadMRECAd ");
        try {
            // Views are created, attached and loaded on the UI thread because this method may be
            // called from other threads.
            mActivity.runOnUiThread(() -> {
                // A view from an earlier call is released before it is replaced.
                if (mMRECAdView != null) {
                    ((ViewGroup) mMRECAdView.getParent()).removeView(mMRECAdView);
                    mMRECAdView.destroy();
                }
                // The ad unit id comes from the MREC_AD_ID string resource and the format is fixed
                // to MREC, matching the 300 by 250 dp size set below.
                mMRECAdView = new MaxAdView(mActivity.getResources().getString(R.string.MREC_AD_ID), MaxAdFormat.MREC, mActivity);
                mMRECAdView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdExpanded(MaxAd ad) {
                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        Log.d(TAG, " MREC onAdLoaded ");
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {
                        Log.d(TAG, " MREC onAdDisplayed ");
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError e) {
                        Log.e(TAG, " MREC onAdLoadFailed : " + ", " + e.getCode() + ", " + e.getMessage());
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError e) {
                        Log.e(TAG, " MREC onAdDisplayFailed : " + ", " + e.getCode() + ", " + e.getMessage());
                    }
                });

                // Converts the MREC size from dp to pixels for this screen; for example at a
                // density of 2.0 the view is 600 by 500 px.
                int width = AppLovinSdkUtils.dpToPx(mActivity, 300);
                int height = AppLovinSdkUtils.dpToPx(mActivity, 250);
                mMRECAdView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                // The view goes straight into the activity's content frame with no gravity set, so
                // it sits at the frame's top-left corner; it is visible from creation, so a loaded
                // ad appears without showMRECAd until hideMRECAd hides it.
                ViewGroup mainView = mActivity.findViewById(android.R.id.content);
                mainView.addView(mMRECAdView);
                // The placement "Main" is attached to this view's ad requests, and loadAd starts
                // the first request.
                mMRECAdView.setPlacement("Main");
                mMRECAdView.loadAd();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before any loadMRECAd, mMRECAdView is null and the resulting exception is caught and
     * printed, so the call has no effect.
     */
    public void showMRECAd() {
        Log.d(TAG, " showMRECAd ");
        mActivity.runOnUiThread(() -> {
            try {
                mMRECAdView.setVisibility(View.VISIBLE);
                // Resumes the periodic refresh that hideMRECAd stops.
                mMRECAdView.startAutoRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void hideMRECAd() {
        Log.i(TAG, " hideMRECAd ");
        mActivity.runOnUiThread(() -> {
            try {
                mMRECAdView.setVisibility(View.GONE);
                mMRECAdView.stopAutoRefresh();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @SuppressWarnings("DuplicatedCode")
    public void loadBanner() {
        Log.d(TAG, " loadBanner ");
        try {
            // The banner view and its listener are built once and reused; later calls only
            // re-attach and reload it, and destroyBanner sets the field back to null so the next
            // call builds a fresh view.
            if (mBannerView == null) {
                mBannerView = new MaxAdView(mActivity.getResources().getString(R.string.BANNER_AD_ID), mActivity);
                mBannerView.setListener(new MaxAdViewAdListener() {
                    @Override
                    public void onAdExpanded(MaxAd ad) {
                    }

                    @Override
                    public void onAdCollapsed(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        Log.d(TAG, " Banner onAdLoaded ");
                        // With canShowBanner set, showBanner now finds hasBanner true and reveals
                        // the container instead of loading again.
                        hasBanner = true;

                        if (canShowBanner) {
                            showBanner();
                        }
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {
                        Log.d(TAG, " Banner onAdDisplayed ");
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError e) {
                        Log.e(TAG, " Banner onAdLoadFailed : " + adUnitId + ", " + e.getCode() + ", " + e.getMessage());
                        // The banner is taken out of the container so the next loadBanner re-adds
                        // it, and reloadBanner retries after 30 seconds with no backoff.
                        hasBanner = false;
                        mBannerAdContainer.removeAllViews();
                        reloadBanner();
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError e) {
                        Log.e(TAG, " Banner onAdDisplayFailed : " + ", " + e.getCode() + ", " + e.getMessage());
                        // A display failure only clears the flag; no reload is scheduled here.
                        hasBanner = false;
                    }
                });
            }

            // When called off the UI thread, this attach step is posted while setPlacement and
            // loadAd below run at once on the calling thread, so the request can start before the
            // view is in the container.
            mActivity.runOnUiThread(() -> {
                // The container is full-screen and added over the existing content once. The
                // banner sits at its bottom, centred horizontally, and is added again whenever it is
                // not in the container: after a failed load, or as a new view after destroyBanner.
                if (mBannerAdContainer == null) {
                    mBannerAdContainer = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams relativelayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    mActivity.addContentView(mBannerAdContainer, relativelayoutParams);
                }
                if (mBannerView.getParent() == null) {
                    RelativeLayout.LayoutParams adViewParam = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    adViewParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

                    mBannerAdContainer.addView(mBannerView, adViewParam);
                }
            });
            mBannerView.setPlacement("Main");
            mBannerView.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new thread waits 30 seconds and then calls loadBanner from that background thread;
     * loadBanner posts its view changes to the UI thread itself, and an interrupt only shortens
     * the wait.
     */
    private void reloadBanner() {
        new Thread(() -> {
            try {
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            loadBanner();
        }).start();
    }

    /**
     * Records the wish to show first so that, when a load is needed, the banner's onAdLoaded calls
     * back into showBanner; for example a first call with hasBanner false goes to loadBanner, then
     * onAdLoaded sets hasBanner and calls showBanner, which makes the container visible.
     */
    public void showBanner() {
        Log.i(TAG, " showBanner ");
        canShowBanner = true;

        if (hasBanner && mBannerView != null) {
            mActivity.runOnUiThread(() -> {
                // The container only exists after loadBanner's UI runnable has run.
                if (mBannerAdContainer != null) {
                    mBannerAdContainer.setVisibility(View.VISIBLE);
                    mBannerView.startAutoRefresh();
                }
            });
        } else {
            loadBanner();
        }
    }

    /**
     * The container is hidden rather than removed, so a later showBanner can reveal the same
     * banner without loading again; clearing canShowBanner keeps a pending load from showing it.
     */
    public void hideBanner() {
        Log.i(TAG, " hideBanner ");
        canShowBanner = false;
        mActivity.runOnUiThread(() -> {
            if (mBannerAdContainer != null) {
                mBannerAdContainer.setVisibility(View.GONE);
                mBannerView.stopAutoRefresh();
            }
        });
    }

    /**
     * hasBanner is left as it was, but the null view makes the next showBanner take the loadBanner
     * path, which builds a new view and listener and attaches it to the existing container.
     */
    public void destroyBanner() {
        Log.i(TAG, " removeBanner ");
        mActivity.runOnUiThread(() -> {
            try {
                if (mBannerAdContainer != null)
                    mBannerAdContainer.removeAllViews();
                if (mBannerView != null) {
                    mBannerView.destroy();
                    mBannerView = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @SuppressWarnings("DuplicatedCode")
    public void loadInterstitialAd(final boolean show, final String sceneId) {
        Log.d(TAG, " loadInterstitialAd show:" + show);
        // This static flag and the sceneId are overwritten on every call, so only the latest
        // request decides whether onAdLoaded shows the ad, and under which scene id.
        mIsLoadedAndShowInterstitial = show;
        mInterstitialSceneId = sceneId;

        // The interstitial object and its listener are created once; later calls reuse them and
        // only start a new load or show.
        if (mInterstitialAd == null) {
            try {
                mInterstitialAd = new MaxInterstitialAd(mActivity.getResources().getString(R.string.INTERSITITAL_AD_ID), mActivity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            mInterstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(final MaxAd ad) {
                    Log.e(TAG, " InterstitialAd onAdLoaded ");

                    // A success resets the backoff so the next failure waits 2 seconds again.
                    retryAttemptInter = 0;
                    hasInterstitial = true;

                    if (mIsLoadedAndShowInterstitial) {
                        showInterstitialAd(mInterstitialSceneId);
                    }
                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                    Log.d(TAG, " InterstitialAd onAdDisplayed ");
                    // Cleared on display so the same ad is not shown a second time.
                    hasInterstitial = false;
                }

                @Override
                public void onAdHidden(final MaxAd ad) {
                    Log.d(TAG, " InterstitialAd onAdHidden ");
                    // After the ad is closed, the next one is loaded in the background 500 ms
                    // later with show false, so it waits for a later showInterstitialAd.
                    reloadInterstitialAd(500);
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                }

                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError e) {
                    Log.e(TAG, " InterstitialAd onAdLoadFailed : " + adUnitId + ", " + e.getCode() + ", " + e.getMessage());

                    hasInterstitial = false;
                    retryAttemptInter++;
                    // The delay is 2 to the power min(6, attempts) seconds: 2 s after the first
                    // failure, 4 s after the second, 32 s after the fifth and 64 s from the sixth
                    // failure on.
                    long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptInter)));
                    reloadInterstitialAd(delayMillis);
                }

                @Override
                public void onAdDisplayFailed(final MaxAd ad, final MaxError e) {
                    Log.e(TAG, " InterstitialAd onAdDisplayFailed : " + ", " + e.getCode() + ", " + e.getMessage());

                    hasInterstitial = false;
                    reloadInterstitialAd(500);
                }
            });
        }

        // Shows at once only when an ad is already loaded and a show was asked for; in every other
        // case the flag is cleared and a new load starts, even when a loaded ad is replaced
        // because show is false.
        if (hasInterstitial && show) {
            showInterstitialAd(sceneId);
        } else {
            hasInterstitial = false;
            try {
                mInterstitialAd.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the SDK's own readiness rather than hasInterstitial, while showInterstitialAd needs
     * both to be true.
     */
    public boolean hasInterstitialAd() {
        boolean isReady = mInterstitialAd != null && mInterstitialAd.isReady();
        Log.d(TAG, "hasInterstitialAd: " + isReady);
        return isReady;
    }

    public void showInterstitialAd(String sceneId) {
        Log.d(TAG, " showInterstitialAd ");

        // Does nothing when either the flag or the SDK readiness is false; a non-empty sceneId is
        // passed as the placement.
        if (hasInterstitial && mInterstitialAd != null && mInterstitialAd.isReady()) {
            if (sceneId != null && sceneId.length() > 0)
                mInterstitialAd.showAd(sceneId);
            else
                mInterstitialAd.showAd();

            hasInterstitial = false;
        }
    }

    /**
     * The delayed call passes show false and a null scene id, so it overwrites any pending
     * show-on-load request made in the meantime.
     */
    public void reloadInterstitialAd(final long delayMillis) {
        new Thread(() -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            loadInterstitialAd(false, null);
        }).start();
    }

    public void loadRewardVideoAd(final boolean show, final String sceneId) {
        Log.d(TAG, " loadRewardVideoAd ");
        mIsLoadedAndShowRewardVideo = show;
        mRewardVideoSceneId = sceneId;
        try {
            if (mRewardedAd == null) {
                // The rewarded object and its listener are created once, on the first call; later
                // calls only start a new load.
                mRewardedAd = MaxRewardedAd.getInstance(mActivity.getResources().getString(R.string.REWARDVIDEO_AD_ID), mActivity);
                mRewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onRewardedVideoStarted(final MaxAd ad) {
                    }

                    @Override
                    public void onRewardedVideoCompleted(final MaxAd ad) {
                    }

                    @Override
                    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                        Log.d(TAG, " RewardVideo onUserRewarded ");
                        // Sends the reward event to the Unity object "AdsGooglePlayHandler",
                        // method OnRewardVideoWatched, with the ad network name as the message.
                        UnityPlayer.UnitySendMessage("AdsGooglePlayHandler", "OnRewardVideoWatched", ad.getNetworkName());
                    }

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        Log.e(TAG, " RewardVideo onAdLoaded ");

                        retryAttemptRewarded = 0;
                        hasRewardVideoAd = true;
                        // Clearing the loading flag lets isRewardVideoReady start a new load once
                        // this ad has been used.
                        isRewardVideoLoading = false;

                        if (mIsLoadedAndShowRewardVideo) {
                            showRewardVideoAd(mRewardVideoSceneId);
                        }
                    }

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {
                        Log.d(TAG, " RewardVideo onAdDisplayed ");
                        try {
                            UnityPlayer.UnitySendMessage("AdsGooglePlayHandler", "OnRewardVideoShowed", ad.getNetworkName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                        Log.d(TAG, " RewardVideo onAdHidden ");
                        // After the ad is closed, the next one is loaded at once without showing.
                        loadRewardVideoAd(false, null);
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                        Log.d(TAG, " RewardVideo onAdClicked ");
                        try {
                            UnityPlayer.UnitySendMessage("AdsGooglePlayHandler", "OnRewardVideoClicked", ad.getNetworkName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError e) {
                        Log.e(TAG, " RewardVideo onAdLoadFailed : " + adUnitId + ", " + e.getCode() + ", " + e.getMessage());

                        hasRewardVideoAd = false;
                        isRewardVideoLoading = false;

                        retryAttemptRewarded++;
                        // Same backoff as the interstitial: 2, 4, 8, 16, 32 seconds, then 64
                        // seconds for every later failure.
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttemptRewarded)));
                        reloadRewardVideo(delayMillis);
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError e) {
                        Log.e(TAG, " RewardVideo onAdLoadFailed : " + ", " + e.getCode() + ", " + e.getMessage());
                        // A display failure reloads at once, with no delay and without touching
                        // the retry counter.
                        loadRewardVideoAd(false, null);
                    }
                });

            }

            // Set before loadAd so that isRewardVideoReady does not start another load until a
            // callback clears it; each call discards the current readiness, even for an ad that is
            // already loaded.
            isRewardVideoLoading = true;
            hasRewardVideoAd = false;
            mRewardedAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showRewardVideoAd(String sceneId) {
        Log.d(TAG, " showRewardVideoAd ");

        // Does nothing unless both the flag and the SDK report an ad; a non-empty sceneId is
        // passed as the placement.
        if (hasRewardVideoAd && mRewardedAd != null && mRewardedAd.isReady()) {
            if (sceneId != null && sceneId.length() > 0)
                mRewardedAd.showAd(sceneId);
            else
                mRewardedAd.showAd();

            hasRewardVideoAd = false;
        }
    }

    /**
     * Also starts loading when needed: with no rewarded object it creates one, loads and returns
     * false; when no ad is ready and none is loading it loads and returns false; while a load is
     * pending it returns false without a new request.
     */
    public boolean isRewardVideoReady() {
        if (mRewardedAd == null) {
            loadRewardVideoAd(false, null);
            return false;
        }

        boolean isReady = hasRewardVideoAd && mRewardedAd.isReady();
        if (!isReady && !isRewardVideoLoading) {
            loadRewardVideoAd(false, null);
            return false;
        }

        return isReady;
    }

    private void reloadRewardVideo(final long delayMillis) {
        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; that exception is caught and printed, and no retry is then scheduled.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadRewardVideoAd(false, null);
                        }
                    },
                    delayMillis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasNative is true from a native load until a click, a failure or the next load;
     * mIsLoadedAndShowNative makes onNativeAdLoaded show the container at once.
     */
    static boolean hasNative = false;
    static boolean mIsLoadedAndShowNative = false;
    RelativeLayout mNativeContainer;
    MaxNativeAdLoader mNativeAdLoader;
    MaxAd mNativeAd;

    /**
     * All work runs on the UI thread; the container is created once, centred and hidden, the
     * loader once, and each call empties the container and clears hasNative before starting a new
     * load.
     */
    public void loadNativeAd(boolean show) {
        Log.d(TAG, " loadNativeAd ");
        mIsLoadedAndShowNative = show;
        mActivity.runOnUiThread(() -> {
            try {
                if (mNativeContainer == null) {
                    mNativeContainer = new RelativeLayout(mActivity);
                    RelativeLayout.LayoutParams relativelayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativelayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mActivity.addContentView(mNativeContainer, relativelayoutParams);
                    mNativeContainer.setVisibility(View.GONE);
                }

                if (mNativeAdLoader == null) {
                    mNativeAdLoader = new MaxNativeAdLoader(mActivity.getResources().getString(R.string.NATIVE_AD_ID), mActivity);
                    mNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                        @Override
                        public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                            Log.d(TAG, " NativeAd onNativeAdLoaded ");
                            // Cleanup if we already have an ad, it's no longer needed
                            if (mNativeAd != null) {
                                mNativeAdLoader.destroy(mNativeAd);
                            }
                            mNativeAd = ad;

                            // The new ad view replaces whatever the container held; its visibility
                            // is unchanged, so it stays hidden until showNativeAd.
                            mNativeContainer.removeAllViews();
                            mNativeContainer.addView(nativeAdView);

                            hasNative = true;
                            if (mIsLoadedAndShowNative) {
                                showNativeAd();
                            }
                        }

                        @Override
                        public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                            Log.e(TAG, " NativeAd onNativeAdLoadFailed : " + adUnitId + ", " + error.getCode() + ", " + error.getMessage());
                            hasNative = false;
                            // Native retries wait a fixed 20 seconds, with no backoff.
                            reloadNativeAd(20000);
                        }

                        @Override
                        public void onNativeAdClicked(final MaxAd ad) {
                            // A click clears readiness and reloads after 20 seconds, and that load
                            // empties the container before fetching the next ad.
                            hasNative = false;
                            reloadNativeAd(20000);
                        }
                    });
                }

                hasNative = false;
                mNativeContainer.removeAllViews();
                mNativeAdLoader.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Only changes visibility, so it shows an empty container when nothing has loaded; it needs an
     * earlier loadNativeAd, which creates the container.
     */
    public void showNativeAd() {
        Log.d(TAG, " showNativeAd ");
        mActivity.runOnUiThread(() -> {
            mNativeContainer.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Clears and hides the ad, then requests a fresh one with show false; since this runs on the
     * UI thread, loadNativeAd's runnable runs at once.
     */
    public void hideNativeAd() {
        Log.d(TAG, " hideNativeAd ");
        mActivity.runOnUiThread(() -> {
            mNativeContainer.removeAllViews();
            mNativeContainer.setVisibility(View.GONE);
            loadNativeAd(false);
        });
    }

    public void reloadNativeAd(final int delayMillis) {
        // Each call creates a new Timer with its own thread, cancelled once its task has run.
        // loadNativeAd moves its work to the UI thread itself.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                loadNativeAd(false);
                timer.cancel();
            }
        };
        timer.schedule(task, delayMillis);
    }

    /**
     * Returns the flag only, without asking the SDK.
     */
    public boolean hasNativeAd() {
        Log.d(TAG, "hasNativeAd: " + hasNative);
        return hasNative;
    }


    /**
     * The banner is destroyed on the UI thread through destroyBanner, while the interstitial and
     * the native loader are destroyed at once on the calling thread.
     */
    public void onDestroy() {
        destroyBanner();

        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mNativeAdLoader != null) {
            mNativeAdLoader.destroy();
        }
        mNativeAd = null;
    }

    /**
     * Posts a short toast to the UI thread so it can be called from any thread.
     */
    void ShowToastText(final String text) {
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show());
    }
}
