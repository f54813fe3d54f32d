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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.nortarix.global_module.Logger;
import com.nortarix.monetization.R;
import com.nortarix.monetization.ads.AdsModule;
import com.nortarix.monetization.ads.infrastructure.interfaces.IRewardedVideoInterface;

/**
 * The AdMob rewarded video, main or fallback; both take the rewarded video ad unit id. A video
 * counts as skipped unless the user earns the reward. Every load result and every end of a show
 * tells AdsModule that the availability may have changed.
 */
public class AdMobRewardedVideo implements IRewardedVideoInterface {

    /**
     * A loaded rewarded video is not shown after one hour.
     */
    private static final long AD_EXPIRY_MILLIS = 60 * 60 * 1000;
    private static final String TAG = "Rewarded_Videos";

    private final Activity mActivity;
    private final AdsModule mAdsModule;
    private final boolean mIsFallBack;
    private RewardedAd mRewardedAd;
    private boolean mIsLoading;
    private boolean mIsShowing;
    private long mLoadTime;

    public AdMobRewardedVideo(Activity activity, AdsModule adsModule, boolean isFallBack) {
        mActivity = activity;
        mAdsModule = adsModule;
        mIsFallBack = isFallBack;
    }

    private String getAdUnitId() {
        return mActivity.getString(R.string.admob_rewardedvideo_ad_unit_id);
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
        mRewardedAd = null;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.logmsg(TAG, "Loading rewarded video. Is fallback [%b]", mIsFallBack);
                RewardedAd.load(mActivity, getAdUnitId(), new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        Logger.logmsg(TAG, "Rewarded video loaded. Is fallback [%b]", mIsFallBack);
                        mIsLoading = false;
                        mLoadTime = System.currentTimeMillis();
                        mRewardedAd = rewardedAd;
                        mRewardedAd.setFullScreenContentCallback(createFullScreenContentCallback());
                        mAdsModule.callBackVideoAvailableChanged();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Logger.logmsg(TAG, "Rewarded video failed to load. Code [%d], message [%s]", loadAdError.getCode(), loadAdError.getMessage());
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
                Logger.logmsg(TAG, "Rewarded video is showing. Placement [%s]", AdsModule.getVideoZone());
                AdsModule.sBridge.reportVideoStarted(AdsModule.getVideoZone());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Logger.logmsg(TAG, "Rewarded video dismissed. Placement [%s]", AdsModule.getVideoZone());
                AdsModule.sBridge.reportVideoEnded(AdsModule.getVideoZone());
                onShowEnded();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Logger.logmsg(TAG, "Rewarded video failed to show. Code [%d], message [%s]", adError.getCode(), adError.getMessage());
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
                if(mRewardedAd == null) {
                    Logger.logmsg(TAG, "Asked to show but no rewarded video is loaded");
                    mAdsModule.callBackVideoEnded();
                    return;
                }
                RewardedAd rewardedAd = mRewardedAd;
                mRewardedAd = null;
                mIsShowing = true;
                rewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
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
        return mRewardedAd != null;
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
        mRewardedAd = null;
    }
}
