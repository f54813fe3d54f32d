/*
 * Static factory that AdsModule calls to build each ad object, always returning an AdMob
 * implementation behind the banner, interstitial or rewarded video interface. Most flags go
 * straight to the constructors; for native banners isSecondary picks the class instead.
 */
package com.nortarix.monetization.ads;

import android.app.Activity;

import com.nortarix.monetization.ads.infrastructure.interfaces.IBannerInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobNativeBanner;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobNativeBannerSecondary;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobRewardedInterstitial;
import com.nortarix.monetization.ads.mediators.AdMob.AdMobRewardedVideo;

/**
 * Builds the ad objects of AdsModule. Every ad type is served by AdMob.
 */
public class AdFactory {

    public static IBannerInterface createBanner(Activity activity, AdsModule adsModule, boolean isSecondary) {
        // isSecondary reaches AdMobBanner, where it selects which remote fake no fill flag
        // applies.
        return new AdMobBanner(activity, adsModule, isSecondary);
    }

    /**
     * The secondary native banner is the last step of the banner waterfall.
     */
    public static IBannerInterface createNativeBanner(Activity activity, AdsModule adsModule, boolean isSecondary) {
        // true gives AdMobNativeBannerSecondary and false gives AdMobNativeBanner; both take only
        // the activity and the module.
        if(isSecondary) {
            return new AdMobNativeBannerSecondary(activity, adsModule);
        }
        return new AdMobNativeBanner(activity, adsModule);
    }

    public static IInterstitialInterface createInterstitial(Activity activity, AdsModule adsModule, boolean isStatic, boolean isOnExit, boolean isWaterFall) {
        return new AdMobInterstitial(activity, adsModule, isStatic, isOnExit, isWaterFall);
    }

    public static IInterstitialInterface createInterstitialForWaterFall(Activity activity, AdsModule adsModule, boolean isStatic) {
        // Fixes isOnExit to false and isWaterFall to true, so createInterstitialForWaterFall(a, m,
        // true) equals createInterstitial(a, m, true, false, true).
        return createInterstitial(activity, adsModule, isStatic, false, true);
    }

    /**
     * Main and fallback rewarded ads are alike: two instances, each loading its own ad.
     */
    public static IInterstitialInterface createInterstitialRewarded(Activity activity, AdsModule adsModule, boolean isFallBack) {
        return new AdMobRewardedInterstitial(activity, adsModule);
    }

    public static IRewardedVideoInterface createRewardedVideo(Activity activity, AdsModule adsModule, boolean isFallBack) {
        return new AdMobRewardedVideo(activity, adsModule);
    }
}
