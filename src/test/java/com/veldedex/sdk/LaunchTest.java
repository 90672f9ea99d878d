/*
 * Tests what MainActivity does at launch and around the privacy consent. It checks the logo
 * overlay, the dialog, the skus read at setup, the advertising-id property and the removal of the
 * logo. Two tests launch a second time within the test to check whether the answer is remembered
 * across launches.
 */
package com.veldedex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.veldedex.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch, the privacy consent and HideLogo. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Takes the first direct ImageView child of the content root; null when there is none, which
     * the HideLogo test relies on.
     */
    private static ImageView logo(MainActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView) {
                return (ImageView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void launchShowsLogoAsksConsentReadsSkusAndRecordsAdvertisingId() throws Exception {
        MainActivity activity = UnityHost.launch().get();

        ImageView logo = logo(activity);
        assertNotNull(logo.getDrawable());
        // The drawable's resource id, read through the Robolectric shadow, shows that the logo
        // image was used.
        assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) logo.getLayoutParams()).gravity);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.privacyDesc), shadowOf(dialog).getMessage().toString());

        // The skus are filled in by the launch alone, before any billing call.
        assertArrayEquals(new String[]{"no_ads", "gem_pack"}, MainActivity.inAppSKUS);
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        assertTrue(UnityHost.logged("YFDataAgent", "setOnce {\"gaid_idfa\":\"" + id + "\"}"));
    }

    @Test
    public void agreeGivesConsentStartsAdsAndIsRemembered() throws Exception {
        UnityHost.launch();
        // Before the dialog is answered, no reward video is loaded or even requested.
        assertFalse(MainActivity.IsRewardVideoReady());
        assertFalse(UnityHost.logged("AdAgent", "loadRewardVideoAd"));

        UnityHost.answer("Agree");
        assertTrue(UnityHost.logged("AppLovinSdk", "setHasUserConsent true"));
        assertTrue(MainActivity.IsRewardVideoReady());

        // Launch resets the static flags, but the Agree answer is still remembered, so no new
        // dialog appears (the count stays 1) and ads start right away.
        UnityHost.launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(MainActivity.IsRewardVideoReady());
    }

    @Test
    public void disagreeRefusesConsentStartsAdsAndAsksAgainNextLaunch() throws Exception {
        UnityHost.launch();
        UnityHost.answer("Disagree");
        assertTrue(UnityHost.logged("AppLovinSdk", "setHasUserConsent false"));
        assertTrue(MainActivity.IsRewardVideoReady());

        UnityHost.launch();
        // Disagree is not remembered: the second launch shows the dialog again, giving two dialogs
        // in all.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hideLogoTakesTheLogoOffTheScreen() throws Exception {
        MainActivity activity = UnityHost.launch().get();
        MainActivity.HideLogo();
        // HideLogo's removal goes through the main looper, so the check follows settle.
        UnityHost.settle();
        assertNull(logo(activity));
    }
}
