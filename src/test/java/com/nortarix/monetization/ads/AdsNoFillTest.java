/*
 * Robolectric tests of how the ads module behaves when the ad network has no fill, driven by the
 * MobileAds.noFill flag that the ad stubs read when a load is requested. Before each test, the
 * flag is set and the app is started once for the class with AppHost, so the ad loads made at
 * startup fail. The recorded C++ calls are then cleared. Each test turns fill back on where it
 * needs to, calls AdsModule as C++ would, and checks both the strings CppSide recorded and the
 * state of the ads.
 */
package com.nortarix.monetization.ads;

import static bubble.shooter.ot.main.StartPathTest.logCount;
import static com.nortarix.monetization.ads.AdsModuleTest.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import bubble.shooter.ot.main.BubbleShooterOriginal;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues.Ads;
import cpp.AppHost;
import cpp.CppSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Ads when the network has no fill: C++ is never left waiting, and the waterfalls move on. */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {
    /**
     * Guards AppHost.start so the app is started only once for the class; this field and the app's
     * statics keep their values between tests.
     */
    private static boolean started;

    @Before
    public void startWithNoFill() throws Exception {
        // Set before startup so that every ad requested while the app starts finds no fill.
        MobileAds.noFill = true;
        if (!started) {
            AppHost.start();
            started = true;
        }
        idleFor(5);
        // Clears the calls made at startup and in earlier tests, so each test asserts only on its
        // own calls.
        CppSide.reset();
    }

    @Test
    public void interstitialWithNothingLoadedSendsFinishedAndReloads() {
        // Fill is back, but the startup loads failed, so the popup has nothing to show; C++ must
        // still get callBackAdFinished, and the new load must fill.
        MobileAds.noFill = false;
        AdsModule.showFullScreenAdPopup();
        idleFor(1);
        assertEquals(Collections.singletonList("callBackAdFinished"), CppSide.calls);
        assertTrue(AdsModule.getInstance().getSelectedInterstitial().isLoaded());
    }

    @Test
    public void rewardedVideoWithNothingToShowIsSkippedUntilCppLoadsOne() {
        assertFalse(AdsModule.hasVideoAd());
        AdsModule.showVideo("revive");
        assertEquals(Collections.singletonList("callBackVideoFinished(revive, true)"), CppSide.calls);

        // C++ asking again and again during no fill adds no retries: one request per rewarded video per retry period
        BubbleShooterOriginal.setJavaLogFlagEnable(true);
        for (int ask = 0; ask < 3; ask++) {
            AdsModule.loadRvFromCPP();
            idleFor(1);
        }
        long before = logCount("Rewarded_Videos", "Loading ad");
        // Runs three retry periods, in the seconds that idleFor takes; with two rewarded videos
        // each loading once a period, that is 2 × 3 = 6 logs, however often C++ asked above.
        idleFor(3 * (int) (AdsModule.DELAY_MILLIS_ON_LOAD_FAIL / 1000));
        assertEquals(2 * 3, logCount("Rewarded_Videos", "Loading ad") - before);

        MobileAds.noFill = false;
        AdsModule.loadRvFromCPP();
        idleFor(1);
        assertTrue(AdsModule.hasVideoAd());
        assertEquals("callBackVideoAvailable(true)", CppSide.calls.get(CppSide.calls.size() - 1));
    }

    @Test
    public void bannerWaterfallMovesFromTheMainBannerToTheLastNativeBanner() {
        Ads.FAKE_NO_FILL_SECONDARY_BANNER = true;
        Ads.FAKE_NO_FILL_NATIVE_BANNER = true;
        Ads.PERCENT_OF_BANNER_HEIGHT_TO_ADD = 10;
        try {
            AdsModule.showAdPopup(); // the main banner's request finds no fill
            // AdView reads noFill when loadAd is called, so the main banner's pending answer stays
            // no fill after this flip.
            MobileAds.noFill = false;
            idleFor(1);
            List<View> shown = new ArrayList<>();
            ViewGroup content = AdsModule.getInstance().getActivityContentView();
            for (int i = 0; i < content.getChildCount(); i++) {
                View child = content.getChildAt(i);
                if ((child instanceof AdView || child instanceof NativeAdView) && child.getVisibility() == View.VISIBLE) {
                    shown.add(child);
                }
            }
            assertEquals(1, shown.size());
            assertTrue(shown.get(0) instanceof NativeAdView);
            // With 10 percent added, a native banner 100 px high gives a reported banner height of
            // (int) (100 × 1.1) = 110.
            assertEquals((int) (shown.get(0).getLayoutParams().height * 1.1f), AdsModule.getBannerHeight());
        } finally {
            // Restored because these flags are statics and would otherwise carry into later tests
            // of the class.
            Ads.FAKE_NO_FILL_SECONDARY_BANNER = false;
            Ads.FAKE_NO_FILL_NATIVE_BANNER = false;
            Ads.PERCENT_OF_BANNER_HEIGHT_TO_ADD = 0;
        }
    }
}
