/*
 * Drives AdsModule's static entry points against ad loads that fill unless MobileAds.noFill is
 * set. It checks interstitial, exit, static, rewarded, banner and app-open ads, along with the
 * callbacks recorded in CppSide.calls. The game starts once per class. Before each test every ad
 * is reloaded, the looper runs five seconds so loads finish, and the recorded calls are cleared,
 * so each test begins with loaded ads and an empty call list. Showing an ad and then idling one
 * second lets it close and report back. Reflection reads private fields of the AdsModule instance
 * and the controller behind each activity, so tests can check ad objects and drive the lifecycle
 * directly.
 */
package com.nortarix.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import bubble.shooter.ot.main.BubbleShooterOriginal;
import bubble.shooter.ot.main.GoogleLoginActivity;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nortarix.global_module.remoteconfig.RemoteConfigDefaultValues;
import com.nortarix.monetization.ads.infrastructure.interfaces.IAdInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import cpp.AppHost;
import cpp.CppSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** Ads through AdsModule's static entry points, with every ad filling. */
@RunWith(RobolectricTestRunner.class)
public class AdsModuleTest {
    /**
     * Stays null until the first start, which makes the setup start the game only once.
     */
    private static BubbleShooterOriginal main;
    /** The ads set that the game's first resume builds before any ad exists, held as if no GC came since. */
    private static Object firstAdsSet;
    /**
     * What C++ records each time a full-screen ad path ends.
     */
    private static final List<String> FINISHED = Collections.singletonList("callBackAdFinished");

    @Before
    public void startOnceAndLoadAll() throws Exception {
        if (main == null) {
            // Registered before the start, so the callback sees the game's first resume. It keeps
            // the set from that resume only.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks() {
                @Override
                public void onActivityPostResumed(Activity activity) {
                    if (firstAdsSet == null) {
                        firstAdsSet = ReflectionHelpers.callInstanceMethod(AdsModule.getInstance(), "getAdsObjectsSet");
                    }
                }
            });
            main = AppHost.start();
            // the host stops the sign-in activity that finished itself, as Android does
            for (Activity login : activitiesInStage("RESUMED")) {
                if (login instanceof GoogleLoginActivity) {
                    controller(login).pause().stop().destroy();
                }
            }
        }
        // Earlier tests consume ads, so every ad is loaded again before each test.
        AdsModule.getInstance().loadAllAds();
        idleFor(5);
        CppSide.reset();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The return type is inferred from the caller's target. A field of another type fails with a
     * ClassCastException at the assignment.
     */
    static <T> T field(String name) {
        return ReflectionHelpers.getField(AdsModule.getInstance(), name);
    }

    /** The controller that started the activity. */
    static ActivityController<?> controller(Activity activity) {
        // Reads the shadow's private controller field to drive pause, stop and resume.
        return ReflectionHelpers.getField(shadowOf(activity), "controller");
    }

    /** androidx.test's lifecycle monitor is on the test class path at run time only. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Collection<Activity> activitiesInStage(String stage) throws Exception {
        // Loaded by name, so compiling does not need androidx.test. The stage is an enum constant
        // name such as "RESUMED".
        Class registry = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry");
        Class stages = Class.forName("androidx.test.runner.lifecycle.Stage");
        Object monitor = registry.getMethod("getInstance").invoke(null);
        return (Collection<Activity>) monitor.getClass().getMethod("getActivitiesInStage", stages)
                .invoke(monitor, Enum.valueOf(stages, stage));
    }

    @Test
    public void interstitialShowsOverThePreLayerThenCppHearsItFinished() {
        ViewGroup content = AdsModule.getInstance().getActivityContentView();
        int children = content.getChildCount();
        IInterstitialInterface inter = AdsModule.getInstance().getSelectedInterstitial();
        // While the interstitial shows, one pre-layer view sits on the content view. It is removed
        // once the ad closes, and the main ad then reloads.
        AdsModule.showFullScreenAdPopup();
        assertFalse(inter.isLoaded());
        assertEquals(children + 1, content.getChildCount());
        idleFor(1);
        assertEquals(children, content.getChildCount());
        assertEquals(FINISHED, CppSide.calls);
        assertTrue(inter.isLoaded());

        CppSide.reset();
        // The more-games button also shows the main interstitial.
        AdsModule.moreGamesClicked();
        assertFalse(inter.isLoaded());
        idleFor(1);
        assertEquals(FINISHED, CppSide.calls);
    }

    @Test
    public void interstitialPastItsHourIsNotShownAndAFreshOneIsLoaded() {
        ViewGroup content = AdsModule.getInstance().getActivityContentView();
        int children = content.getChildCount();
        IInterstitialInterface inter = AdsModule.getInstance().getSelectedInterstitial();
        // After two hours the expired ad is not shown, so no layer is added. C++ still hears
        // finished, and a fresh ad loads.
        idleFor(2 * 60 * 60); // past the hour of each ad, whichever earlier test's clock loaded it
        AdsModule.showFullScreenAdPopup();
        assertEquals(children, content.getChildCount());
        idleFor(1);
        assertEquals(FINISHED, CppSide.calls);
        assertTrue(inter.isLoaded());
    }

    @Test
    public void noSecondInterstitialWhileOneIsShowing() {
        IInterstitialInterface fallBack = field("mSelectedInterstitialFallBack");
        AdsModule.showFullScreenAdPopup();
        // The second call during a showing ad does not fall through to the fallback, which stays
        // loaded. Each call still reports finished, two in all.
        AdsModule.showFullScreenAdPopup();
        assertTrue(fallBack.isLoaded());
        idleFor(1);
        assertEquals(Collections.nCopies(2, "callBackAdFinished"), CppSide.calls);
    }

    @Test
    public void interstitialWaterfallIsMainThenFallbackThenStaticFallback() {
        List<IInterstitialInterface> order = Arrays.asList(AdsModule.getInstance().getSelectedInterstitial(),
                field("mSelectedInterstitialFallBack"), field("mSelectedInterstitialFallBackStatic"));
        MobileAds.noFill = true;
        try {
            // With no fill, a shown ad does not reload. Show k uses ad k and leaves only later ads
            // loaded, hence i > shown.
            for (int shown = 0; shown < 3; shown++) {
                AdsModule.showFullScreenAdPopup();
                for (int i = 0; i < 3; i++) {
                    assertEquals("show " + shown + ", ad " + i, i > shown, order.get(i).isLoaded());
                }
                idleFor(1);
            }
            // With the waterfall empty, a fourth call shows nothing but still reports finished,
            // four in all.
            AdsModule.showFullScreenAdPopup();
            idleFor(1);
            assertEquals(Collections.nCopies(4, "callBackAdFinished"), CppSide.calls);
        } finally {
            MobileAds.noFill = false;
        }
    }

    @Test
    public void exitInterstitialIsShownWhenActiveElseCppHearsFinished() {
        IInterstitialInterface exit = (IInterstitialInterface) AdsModule.getInstance().getInterOnExit();
        AdsModule.showExitFullScreenAdPopup();
        // When the exit ad is active it is the one used, and the main interstitial stays loaded.
        assertFalse(exit.isLoaded());
        assertTrue(AdsModule.getInstance().getSelectedInterstitial().isLoaded());
        idleFor(1);
        assertEquals(FINISHED, CppSide.calls);

        CppSide.reset();
        RemoteConfigDefaultValues.Ads.INTERSTITIAL_ON_EXIT_ACTIVE = false;
        try {
            AdsModule.showExitFullScreenAdPopup();
            idleFor(1);
            // When the exit ad is inactive it is left loaded, and C++ still hears finished.
            assertTrue(exit.isLoaded());
            assertEquals(FINISHED, CppSide.calls);
        } finally {
            RemoteConfigDefaultValues.Ads.INTERSTITIAL_ON_EXIT_ACTIVE = true;
        }
    }

    @Test
    public void staticInterstitialIsCreatedLoadedAndShown() {
        IInterstitialInterface stat = field("mInterStatic");
        assertTrue(stat.isLoaded());
        // Passing true shows the static interstitial and leaves the main one loaded.
        AdsModule.showFullScreenAdPopup(true);
        assertFalse(stat.isLoaded());
        assertTrue(AdsModule.getInstance().getSelectedInterstitial().isLoaded());
        idleFor(1);
        assertEquals(FINISHED, CppSide.calls);
    }

    @Test
    public void premiumUserOrGoneActivityGetsOnlyTheFinishedCallback() {
        IInterstitialInterface inter = AdsModule.getInstance().getSelectedInterstitial();
        AdsModule.updateIsPremium(true);
        try {
            AdsModule.showFullScreenAdPopup();
            // A premium user gets no ad, and the banner height reads 0.
            assertEquals(0, AdsModule.getBannerHeight());
        } finally {
            AdsModule.updateIsPremium(false);
        }
        // A finishing game activity also gets no ad. resetIsFinishing in finally keeps the shared
        // activity usable for later tests.
        main.finish();
        try {
            AdsModule.showFullScreenAdPopup();
        } finally {
            shadowOf(main).resetIsFinishing();
        }
        idleFor(1);
        assertTrue(inter.isLoaded());
        // The main ad is never used, yet each of the two calls reports finished.
        assertEquals(Collections.nCopies(2, "callBackAdFinished"), CppSide.calls);
    }

    @Test
    public void rewardedVideoRewardsThePlacementAndTellsAvailability() {
        assertTrue(AdsModule.hasVideoAd());
        AdsModule.showVideo("daily_bonus");
        idleFor(1);
        // The placement name comes back with false when an ad was shown. The waterfall test's last
        // call, with no ad left, gives true.
        assertEquals("callBackVideoFinished(daily_bonus, false)", CppSide.calls.get(0));
        assertTrue(CppSide.calls.contains("callBackVideoAvailable(true)"));
        assertFalse(CppSide.calls.contains("callBackVideoAvailable(false)"));
    }

    @Test
    public void rewardedWaterfallFallsBackToRewardedInterstitialsThenSkips() {
        List<IAdInterface> order = Arrays.asList(field("mSelectedRV"), field("mFallBackRv"),
                field("mRewardedInterstitial"), field("mRewardedInterstitialFallBack"));
        MobileAds.noFill = true;
        try {
            // The order is main video, fallback video, rewarded interstitial, then its fallback.
            // Show k uses ad k, and the fifth show finds none.
            for (int shown = 0; shown < 5; shown++) {
                AdsModule.showVideo("z");
                for (int i = 0; i < 4; i++) {
                    assertEquals("show " + shown + ", ad " + i, i > shown, order.get(i).isLoaded());
                }
                idleFor(1);
            }
        } finally {
            MobileAds.noFill = false;
        }
        List<String> finished = new ArrayList<>();
        for (String call : CppSide.calls) {
            if (call.startsWith("callBackVideoFinished")) {
                finished.add(call);
            }
        }
        assertEquals(Arrays.asList("callBackVideoFinished(z, false)", "callBackVideoFinished(z, false)",
                "callBackVideoFinished(z, false)", "callBackVideoFinished(z, false)",
                "callBackVideoFinished(z, true)"), finished);
        // Once the waterfall is empty, C++ is told no video is available.
        assertTrue(CppSide.calls.contains("callBackVideoAvailable(false)"));
        assertFalse(AdsModule.hasVideoAd());
    }

    @Test
    public void bannerIsShownAtItsHeightAndRemoved() {
        AdsModule.showAdPopup();
        idleFor(1);
        AdView banner = null;
        ViewGroup content = AdsModule.getInstance().getActivityContentView();
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // The banner is the visible AdView among the content view's children.
            if (child instanceof AdView && child.getVisibility() == View.VISIBLE) {
                banner = (AdView) child;
            }
        }
        assertTrue(banner != null);
        assertTrue(banner.getLayoutParams().height > 0);
        assertEquals(banner.getLayoutParams().height, AdsModule.getBannerHeight());
        AdsModule.removeAds();
        idleFor(1);
        // removeAds hides the banner as GONE instead of detaching it.
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void appOpenAdShowsWhenTheGameReturnsFromTheBackground() {
        Object appOpen = field("mAdsOpenManager");
        ActivityController<?> game = controller(main);
        // Stopping and then starting again counts as returning from the background, which shows
        // the app-open ad.
        game.pause().stop();
        assertFalse(ReflectionHelpers.<Boolean>getField(appOpen, "mIsShowing"));
        try {
            game.start();
            assertTrue(ReflectionHelpers.<Boolean>getField(appOpen, "mIsShowing"));
        } finally {
            // Resumed in finally, so the shared activity is always left resumed.
            game.resume();
        }
        idleFor(1);
        assertFalse(ReflectionHelpers.<Boolean>getField(appOpen, "mIsShowing"));
        // on API 29 and above the app open ad replaces the inactive interstitial
        assertTrue(AdsModule.getInstance().getSelectedInterstitial().isLoaded());
    }

    @Test
    public void inactiveInterstitialOnResumeBelowApi29AfterTheCoolDown() {
        ActivityController<?> game = controller(main);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static final field set through reflection to 28. It is restored in finally
        // so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            game.pause();
            // After 60 seconds away, resuming shows nothing.
            idleFor(60);
            game.resume();
            idleFor(1);
            assertEquals(Collections.emptyList(), CppSide.calls);
            game.pause();
            // After a further 91 seconds away, resuming shows the inactive interstitial, which
            // reports finished.
            idleFor(91);
            game.resume();
            idleFor(1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(FINISHED, CppSide.calls);
    }

    @Test
    public void muteAndMediationTestMenuWithTheDeviceIdHash() {
        AdsModule.setMobileAdsMute(true);
        // Muting sets the app volume to 0, and unmuting sets it back to 1.
        assertEquals(0f, MobileAds.appVolume, 0f);
        AdsModule.setMobileAdsMute(false);
        assertEquals(1f, MobileAds.appVolume, 0f);

        // A fixed ANDROID_ID, so the hashed test device id is the same on every run.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        int launches = MediationTestSuite.launchCount;
        AdsModule.startAdmobMediationTestMenu();
        assertEquals(launches + 1, MediationTestSuite.launchCount);
        String id = "4032AF8D61035123906E58E067140CC5";
        // The same hashed id appears twice in the request configuration's test device list.
        assertEquals(Arrays.asList(id, id), MobileAds.getRequestConfiguration().getTestDeviceIds());
    }

    @Test
    public void md5AndNetworkNamesFromAdapterClasses() {
        // md5 returns lower-case hex; "abc" is the standard MD5 test input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AdsModule.md5("abc"));
        assertEquals("AdColony", AdsModule.getAdNetworkNameFromAdapterClass("com.google.ads.mediation.adcolony.AdColonyMediationAdapter"));
        assertEquals("AppLovin", AdsModule.getAdNetworkNameFromAdapterClass("com.applovin.mediation.AppLovinMediationAdapter"));
        // An empty name and a name of dots alone both give the fallback text.
        assertEquals("COULD NOT RESOLVE", AdsModule.getAdNetworkNameFromAdapterClass(""));
        assertEquals("COULD NOT RESOLVE", AdsModule.getAdNetworkNameFromAdapterClass("..."));
    }

    /**
     * Empty bodies let the anonymous subclass override only what it needs. onActivityPostResumed
     * is a default interface method, so it is not listed here.
     */
    abstract static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
