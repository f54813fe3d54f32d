package com.nortarix.monetization.ads.mediators.AdMob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IInterstitialInterface;

/**
 * The AdMob rewarded interstitial, main or fallback, that stands in for a rewarded video with no
 * fill. It takes the rewarded video ad unit id and ends like a rewarded video: skipped unless the
 * reward is earned, then the video ended callback.
 */
public class AdMobRewardedInterstitial implements IInterstitialInterface {

    /**
     * A loaded rewarded interstitial is not shown after one hour.
     */
    private static final long AD_EXPIRY_MILLIS = 60 * 60 * 1000;
    private static final String TAG = "rewarded_interstitial";

    private final Activity mActivity;
    private final AdsModule mAdsModule;
    private final boolean mIsFallBack;
    private RewardedInterstitialAd mRewardedInterstitialAd;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private long mLoadTime;

    public AdMobRewardedInterstitial(Activity activity, AdsModule adsModule, boolean isFallBack) {
        mActivity = activity;
        mAdsModule = adsModule;
        mIsFallBack = isFallBack;
    }

    @Override
    public String getAdUnitId() {
        return mActivity.getString(R.string.admob_rewardedvideo_ad_unit_id);
    }

    /**
     * A rewarded interstitial is never the exit interstitial.
     */
    @Override
    public void setIsOnExit(boolean isOnExit) {
    }

    /**
     * Skipped while a load is running or a fresh ad is waiting. A failed load is tried again after
     * AdsModule.DELAY_MILLIS_ON_LOAD_FAIL.
     */
    @Override
    public void load() {
        if(mIsLoading || (isLoaded() && !isExpired())) {
            return;
        }
        mIsLoading = true;
        mRewardedInterstitialAd = null;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg(TAG, "Loading rewarded interstitial. Is fallback [%b]", mIsFallBack);
                RewardedInterstitialAd.load(mActivity, getAdUnitId(), new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
                        Logger.logmsg(TAG, "Rewarded interstitial loaded. Is fallback [%b]", mIsFallBack);
                        mIsLoading = false;
                        mLoadTime = System.currentTimeMillis();
                        mRewardedInterstitialAd = rewardedInterstitialAd;
                        mRewardedInterstitialAd.setFullScreenContentCallback(createFullScreenContentCallback());
                        mAdsModule.callBackVideoAvailableChanged();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(TAG, "Rewarded interstitial failed to load. Code [%d], message [%s]", loadAdError.getCode(), loadAdError.getMessage());
                        mIsLoading = false;
                        mAdsModule.callBackVideoAvailableChanged();
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                load();
                            }
                        }, AdsModule.DELAY_MILLIS_ON_LOAD_FAIL);
                    }
                });
            }
        });
    }

    private FullScreenContentCallback createFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Logger.logmsg(TAG, "Rewarded interstitial is showing. Placement [%s]", AdsModule.getVideoZone());
                AdsModule.sBridge.reportVideoStarted(AdsModule.getVideoZone());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logmsg(TAG, "Rewarded interstitial dismissed. Placement [%s]", AdsModule.getVideoZone());
                AdsModule.sBridge.reportVideoEnded(AdsModule.getVideoZone());
                onShowEnded();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(TAG, "Rewarded interstitial failed to show. Code [%d], message [%s]", adError.getCode(), adError.getMessage());
                AdsModule.setVideoSkipped(true);
                onShowEnded();
            }
        };
    }

    private void onShowEnded() {
        mIsShowing = false;
        mAdsModule.callBackVideoEnded();
        mAdsModule.callBackVideoAvailableChanged();
        load();
    }

    /**
     * Without an ad, C++ is told at once that the video was skipped.
     */
    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdsModule.setVideoSkipped(true);
                if(mRewardedInterstitialAd == null) {
                    Logger.logmsg(TAG, "Asked to show but no rewarded interstitial is loaded");
                    mAdsModule.callBackVideoEnded();
                    return;
                }
                RewardedInterstitialAd rewardedInterstitialAd = mRewardedInterstitialAd;
                mRewardedInterstitialAd = null;
                mIsShowing = true;
                rewardedInterstitialAd.show(mActivity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                        Logger.logmsg(TAG, "User earned the reward [%d %s]", rewardItem.getAmount(), rewardItem.getType());
                        AdsModule.setVideoSkipped(false);
                    }
                });
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mRewardedInterstitialAd != null;
    }

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    @Override
    public boolean isExpired() {
        return isLoaded() && System.currentTimeMillis() - mLoadTime > AD_EXPIRY_MILLIS;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void destroy() {
        mRewardedInterstitialAd = null;
    }
}
