/*
 * Tests the game-facing ad calls of MainActivity under Robolectric, with the privacy dialog
 * already answered Agree before each test. Each test calls MainActivity's static methods, then
 * asserts on ad views found under the content root and on messages logged by the app and by the
 * AppLovin stubs. UnityHost.settle runs the main looper and waits for threads the app started,
 * because the stub ad server answers every request on the main looper. Banner and MREC views are
 * told apart only by the type of their parent.
 */
package com.veldedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The ads, called as the game calls them after the player agreed. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Set afresh before each test; destroyReleasesTheAds uses it to drive onDestroy.
     */
    private ActivityController<MainActivity> controller;

    /**
     * UnityHost.launch resets every static boolean flag of MainActivity and AdAgent, so each test
     * starts as in a new process; ads start only once the dialog is answered, as LaunchTest
     * checks.
     */
    @Before
    public void launchAndAgree() throws Exception {
        controller = UnityHost.launch();
        UnityHost.answer("Agree");
    }

    /**
     * Walks the tree depth-first from android.R.id.content, a parent before its children, and
     * includes the root itself if it matches the type.
     */
    private <T extends View> List<T> onScreen(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(controller.get().findViewById(android.R.id.content), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The banner sits in a container of its own; the MREC sits on the content root. */
    private MaxAdView adView(boolean banner) {
        // The first MaxAdView whose parent is a RelativeLayout counts as the banner, and any other
        // as the MREC; with no match this gives null, and the callers then fail on getParent.
        for (MaxAdView view : onScreen(MaxAdView.class)) {
            if ((view.getParent() instanceof RelativeLayout) == banner) {
                return view;
            }
        }
        return null;
    }

    /** Runs a call on a thread of its own, as the game's scripts call from theirs. */
    private static void fromTheGame(Runnable call) throws InterruptedException {
        // The call must run off the main thread to match the game; an exception thrown there
        // reaches the thread's uncaught handler, not this test.
        Thread game = new Thread(call);
        game.start();
        game.join();
        // Join alone is not enough: the work the call posts to the main looper runs only in
        // settle.
        UnityHost.settle();
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() throws Exception {
        // Hiding a banner that was never shown, from another thread, must not keep the later show
        // from working.
        fromTheGame(MainActivity::HideBanner);
        // The position is "left", yet the test expects the banner aligned to the parent's bottom.
        MainActivity.ShowBanner("BANNER", "left");
        UnityHost.settle();
        MaxAdView banner = adView(true);
        View container = (View) banner.getParent();
        // The stub's startAutoRefresh only logs, so this log line is the only evidence that
        // refreshing was started.
        assertTrue(UnityHost.logged("MaxAdServer", "BANNER startAutoRefresh"));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        MainActivity.HideBanner();
        UnityHost.settle();
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void bannerHiddenBeforeItLoadsStaysHidden() {
        // No settle between the two calls, so HideBanner runs before the posted onAdLoaded; the
        // load must still finish without making the container visible again.
        MainActivity.ShowBanner("BANNER", "left");
        MainActivity.HideBanner();
        UnityHost.settle();
        assertTrue(UnityHost.logged("AdAgent", "Banner onAdLoaded"));
        assertEquals(View.GONE, ((View) adView(true).getParent()).getVisibility());
    }

    @Test
    public void bannerViewOutOfItsContainerIsAddedAgain() {
        // A second AdAgent on the same activity; setContent must come before showBanner.
        AdAgent agent = new AdAgent();
        agent.setContent(controller.get());
        agent.showBanner();
        UnityHost.settle();
        MaxAdView first = adView(true);
        agent.destroyBanner();
        agent.showBanner();
        UnityHost.settle();
        MaxAdView banner = adView(true);
        assertNotSame(first, banner);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
    }

    @Test
    public void mrecWaitsHiddenUntilShown() {
        MaxAdView mrec = adView(false);
        assertEquals(View.GONE, mrec.getVisibility());
        MainActivity.ShowMREC("MREC");
        UnityHost.settle();
        assertEquals(View.VISIBLE, mrec.getVisibility());
        MainActivity.HideMREC();
        UnityHost.settle();
        assertEquals(View.GONE, mrec.getVisibility());
    }

    @Test
    public void mrecLoadsFromTheGameThreadAndALaterLoadReplacesIt() throws Exception {
        AdAgent agent = new AdAgent();
        agent.setContent(controller.get());
        fromTheGame(agent::loadMRECAd);
        agent.loadMRECAd();
        UnityHost.settle();
        // The test expects two views: the MREC created at launch and one for this agent. Since the
        // log counts three MREC loads (one at launch, two here), the agent's second load has to
        // replace its first view rather than add one.
        assertEquals(2, onScreen(MaxAdView.class).size());
        assertEquals(3, UnityHost.logs("AdAgent").stream().filter(message -> message.contains("MREC onAdLoaded")).count());
    }

    @Test
    public void interstitialShowsOnceAndTheNextLoadsAfterItCloses() {
        // A fresh AdAgent has loaded nothing; only MainActivity's own agent started loading after
        // Agree.
        assertFalse(new AdAgent().hasInterstitialAd());
        assertTrue(MainActivity.IsInterstitialReady());
        MainActivity.ShowInterstitial("level_end");
        // Only one showAd line is expected. The stub logs a "no ad is ready" warning that also
        // starts with showAd, so the second call must not reach showAd at all.
        MainActivity.ShowInterstitial("level_end");
        UnityHost.settle();
        assertEquals(List.of("showAd veldedex-interstitial placement level_end"), UnityHost.logs("MaxAdServer").stream()
                .filter(message -> message.startsWith("showAd")).toList());
        assertTrue(MainActivity.IsInterstitialReady());

        // The stub appends " placement ..." only for a non-null placement, so an empty name has to
        // reach the stub as no placement.
        MainActivity.ShowInterstitial("");
        UnityHost.settle();
        assertTrue(UnityHost.logs("MaxAdServer").contains("showAd veldedex-interstitial"));
    }

    @Test
    public void rewardVideoRewardsTheGameAndTheNextIsPreloaded() {
        assertTrue(MainActivity.IsRewardVideoReady());
        MainActivity.ShowRewardVideo("revive");
        UnityHost.settle();
        assertEquals(List.of("AdsGooglePlayHandler.OnRewardVideoShowed(AppLovin)",
                "AdsGooglePlayHandler.OnRewardVideoWatched(AppLovin)"), UnityHost.logs("Unity"));
        assertTrue(MainActivity.IsRewardVideoReady());

        // Without settle, the stub has cleared the shown ad but the next load's answer is still
        // queued on the main looper.
        MainActivity.ShowRewardVideo("revive");
        assertFalse(MainActivity.IsRewardVideoReady());
    }

    @Test
    public void nativeAdShowsAndHidingLoadsTheNext() {
        assertTrue(MainActivity.IsNativeAdReady());
        // After Agree, the native ad is already loaded and sitting in its container before it is
        // shown.
        MaxNativeAdView first = onScreen(MaxNativeAdView.class).get(0);
        View container = (View) first.getParent();
        MainActivity.ShowNativeAd("NATIVE", 0, 0, 0, 0);
        UnityHost.settle();
        assertEquals(View.VISIBLE, container.getVisibility());

        MainActivity.HideNativeAd();
        UnityHost.settle();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(MainActivity.IsNativeAdReady());
        // Hiding loads a new native ad, which puts a different MaxNativeAdView on screen.
        assertNotSame(first, onScreen(MaxNativeAdView.class).get(0));
    }

    @Test
    public void destroyReleasesTheAds() {
        MainActivity.ShowBanner("BANNER", "left");
        UnityHost.settle();
        MaxAdView banner = adView(true);
        // The stub's destroy clears the ready ad, so the interstitial reads as not ready
        // afterwards.
        controller.destroy();
        UnityHost.settle();
        assertNull(banner.getParent());
        assertFalse(MainActivity.IsInterstitialReady());
    }
}
