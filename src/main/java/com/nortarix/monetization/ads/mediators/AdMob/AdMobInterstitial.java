/*
 * Wraps an AdMob InterstitialAd in the load and show cycle of AdMobFullScreenAd, supplying the SDK
 * load, callback attachment and show calls, and passing each outcome on to AdsModule. The three
 * flags given at construction pick the log tag. Only the exit flag, which setIsOnExit can change
 * later, picks the ad unit. A show request ends in the dismiss callback to AdsModule whether the
 * ad was dismissed, failed to show or was never loaded.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * The AdMob interstitial for the main, exit, static and waterfall uses. The exit one takes the exit
 * ad unit id, all others the interstitial id. Every show ends with the dismiss callback to AdsModule.
 */
public class AdMobInterstitial extends AdMobFullScreenAd<InterstitialAd> implements IInterstitialInterface {

    private final boolean mIsStatic;
    private final boolean mIsWaterFall;
    /**
     * Not final because setIsOnExit rewrites it; getAdUnitId and getTag read it on each call, so a
     * change affects the next load and every later log line.
     */
    private boolean mIsOnExit;

    public AdMobInterstitial(Activity activity, AdsModule adsModule, boolean isStatic, boolean isOnExit, boolean isWaterFall) {
        super(activity, adsModule);
        mIsStatic = isStatic;
        mIsOnExit = isOnExit;
        mIsWaterFall = isWaterFall;
    }

    @Override
    protected String getTag() {
        // Checks run in order, so exit wins over static and static over waterfall: with isStatic
        // and isWaterFall both true, logs go under INTER_STATIC.
        if(mIsOnExit) {
            return Logger.INTER_EXIT;
        } else if(mIsStatic) {
            return Logger.INTER_STATIC;
        } else if(mIsWaterFall) {
            return "nortarix_interstitial_waterfall";
        }
        return "AdMobAds_Interstitial";
    }

    @Override
    public String getAdUnitId() {
        // Read again on every call, so onShown reports the id that applies when the ad appears,
        // which follows any setIsOnExit made after the load.
        return mActivity.getString(mIsOnExit ? R.string.admob_interstitial_exit_id : R.string.admob_interstitial_ad_unit_id);
    }

    @Override
    public void setIsOnExit(boolean isOnExit) {
        mIsOnExit = isOnExit;
    }

    @Override
    protected void requestAd(AdRequest request) {
        // The base load calls this inside runOnUiThread; the SDK's result comes back through this
        // callback and is handed to the base methods that clear the loading flag, stamp the load
        // time or schedule the retry.
        InterstitialAd.load(mActivity, getAdUnitId(), request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                AdMobInterstitial.this.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdMobInterstitial.this.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    protected void setContentCallback(InterstitialAd ad, FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    /**
     * The pre-interstitial layer goes over the game just before the ad.
     */
    @Override
    protected void showAd(InterstitialAd ad) {
        mAdsModule.onInterstitialOpened();
        ad.show(mActivity);
    }

    /**
     * Without an ad, C++ gets the dismiss callback at once.
     */
    @Override
    protected void onNothingToShow() {
        mAdsModule.callBackDismissInterstitialAd();
    }

    @Override
    protected void onShown() {
        // Reports the ad unit id as getAdUnitId gives it at this moment.
        AdsModule.sBridge.reportEventInterstitialShown(getAdUnitId());
    }

    @Override
    protected void onShowEnded(boolean failedToShow) {
        // failedToShow is not used: dismissal and failure give C++ the same callback, after which
        // the base endShow starts loading the next ad.
        mAdsModule.callBackDismissInterstitialAd();
    }
}
