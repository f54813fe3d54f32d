/*
 * Wraps an AdMob RewardedAd in the same rewarded cycle as the rewarded interstitial, using the
 * rewarded video ad unit id from AdMobRewardedFullScreenAd. The class supplies only the SDK load,
 * the callback attachment and the show call, and implements IRewardedVideoInterface so it can be
 * held wherever a rewarded video is expected.
 */
package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;

/**
 * The AdMob rewarded video, main or fallback.
 */
public class AdMobRewardedVideo extends AdMobRewardedFullScreenAd<RewardedAd> implements IRewardedVideoInterface {

    public AdMobRewardedVideo(Activity activity, AdsModule adsModule) {
        super(activity, adsModule);
    }

    @Override
    protected String getTag() {
        return "Rewarded_Videos";
    }

    @Override
    protected void requestAd(AdRequest request) {
        // Results come back through this callback and go to the base class methods, which keep the
        // loading flag, the load time and the retry.
        RewardedAd.load(mActivity, getAdUnitId(), request, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                AdMobRewardedVideo.this.onAdLoaded(rewardedAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AdMobRewardedVideo.this.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    protected void setContentCallback(RewardedAd ad, FullScreenContentCallback callback) {
        // Set after every load so the dismissal or failed show ends in endShow, which reports the
        // end and reloads.
        ad.setFullScreenContentCallback(callback);
    }

    @Override
    protected void showAd(RewardedAd ad) {
        // The listener returned here has already marked the video as skipped; only earning the
        // reward unmarks it.
        ad.show(mActivity, getRewardListener());
    }
}
