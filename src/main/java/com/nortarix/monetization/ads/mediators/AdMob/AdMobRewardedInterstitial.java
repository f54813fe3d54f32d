/*
 * Wraps an AdMob RewardedInterstitialAd in the rewarded cycle of AdMobRewardedFullScreenAd. It
 * loads with the rewarded video ad unit id that the rewarded base supplies. It supplies only the
 * SDK load, the callback attachment and the show call. Marking the video as skipped, reporting the
 * reward and telling C++ that the video ended all come from the rewarded base. Implementing
 * IInterstitialInterface lets it be held wherever an interstitial is expected.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * The AdMob rewarded interstitial, main or fallback, that stands in for a rewarded video with no
 * fill, and ends like one.
 */
public class AdMobRewardedInterstitial extends AdMobRewardedFullScreenAd<RewardedInterstitialAd> implements IInterstitialInterface {

    public AdMobRewardedInterstitial(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
    }

    @Override
    protected String getTag() {
        return "rewarded_interstitial";
    }

    /**
     * A rewarded interstitial is never the exit interstitial.
     */
    @Override
    public void setIsOnExit(boolean isOnExit) {
    }

    @Override
    protected void requestAd(AdRequest request) {
        // The SDK's load result is forwarded to the base class, which sets the load time and the
        // content callback or schedules a retry after a failure.
        RewardedInterstitialAd.load(mActivity, getAdUnitId(), request, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                AdMobRewardedInterstitial.this.onAdLoaded(rewardedInterstitialAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdMobRewardedInterstitial.this.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    protected void setContentCallback(RewardedInterstitialAd ad, FullScreenContentCallback callback) {
        // Attached by the base right after a load, so a dismissal or a failed show reaches
        // endShow, which reports the end and loads the next ad.
        ad.setFullScreenContentCallback(callback);
    }

    @Override
    protected void showAd(RewardedInterstitialAd ad) {
        // getRewardListener marks the video as skipped before the show starts; only the
        // earned-reward callback clears that mark, so closing early counts as skipped.
        ad.show(mActivity, getRewardListener());
    }
}
